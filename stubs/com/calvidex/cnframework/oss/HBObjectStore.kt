// Stand-in for the cloud object store (an Aliyun OSS bucket, reached with a short-lived token from
// the account server) that keeps each account's record backups: a folder of the app's own, so a
// backup written here is what a later restore reads back.
package com.calvidex.cnframework.oss

import com.calvidex.cnframework.HBApplication
import java.io.File

object HBObjectStore {
    /** The object name of an account's backups; '*' stands for the backup file's name. */
    fun backupTemplate(userId: Int): String = "records/$userId/*"

    fun upload(key: String, file: File) {
        file.copyTo(objectFile(key), overwrite = true)
    }

    fun download(key: String, file: File) {
        val source = objectFile(key)
        require(source.exists()) { "云端暂无备份" }
        source.copyTo(file, overwrite = true)
    }

    private fun objectFile(key: String) = File(HBApplication.context.noBackupFilesDir, "object-store/$key")
}

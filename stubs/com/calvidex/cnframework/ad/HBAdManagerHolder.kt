// Stand-in for the framework's ad switch over the Pangle/GroMore and Huawei ad SDKs (outside services):
// no ad network is enabled, so no ad is ever requested or shown.
package com.calvidex.cnframework.ad

object HBAdManagerHolder {
    fun adEnable() = false
    fun ttAdEnable() = false
    fun hwAdEnable() = false
}

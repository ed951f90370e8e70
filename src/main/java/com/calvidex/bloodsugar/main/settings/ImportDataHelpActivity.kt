/*
 * Reuses SettingsDataActivity unchanged under a separate activity class.
 */
package com.calvidex.bloodsugar.main.settings

class ImportDataHelpActivity : SettingsDataActivity()

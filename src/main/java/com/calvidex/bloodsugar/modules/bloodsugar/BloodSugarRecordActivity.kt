/*
 * Reuses the shared health record history screen without any overrides.
 */
package com.calvidex.bloodsugar.modules.bloodsugar

import com.calvidex.bloodsugar.main.track.HealthRecordHistoryActivity

class BloodSugarRecordActivity : HealthRecordHistoryActivity()

/*
 * Holds a lag with its score and offset as one immutable value.
 */
package com.calvidex.bloodsugar.modules.pulse

data class Candidate(val lag: Int, val score: Double, val offset: Double)

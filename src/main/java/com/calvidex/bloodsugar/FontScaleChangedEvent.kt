package com.calvidex.bloodsugar

/** Posted on the EventBus after BaseActivity.setFontScale stored a new scale. */
class FontScaleChangedEvent

package com.calvidex.cnframework.user

/** Posted on the EventBus after a sign-in. */
class HBEventLogin

/** Posted after a sign-out or unregister. */
class HBEventLogout

/** Posted each time HBUserInfoManager.userInfo is set. */
class HBEventUserInfoChanged

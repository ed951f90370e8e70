package com.calvidex.cnframework.request

/** The server's answer: code 0 is success; [data] is a JSONObject or JSONArray (JSONObject.NULL when absent). */
class HBResultData(val code: Int, val msg: String, val data: Any)

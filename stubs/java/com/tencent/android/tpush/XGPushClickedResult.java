package com.tencent.android.tpush;

/**
 * Stand-in for the XG push SDK's record of a tapped notification. No device push service runs
 * here, so no notification is ever tapped.
 */
public class XGPushClickedResult {
}

/* Stand-in for Weex's module base class (Weex is not served by any registry here). */
package com.taobao.weex.common;

public class WXModule {
}

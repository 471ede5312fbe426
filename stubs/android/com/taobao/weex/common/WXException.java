/* Stand-in for Weex's exception (Weex is not served by any registry here). */
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}

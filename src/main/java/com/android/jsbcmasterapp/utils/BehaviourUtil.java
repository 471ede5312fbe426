/*
 * Forwards one reading event to HomBiz's singleton unchanged, passing null as the last argument of
 * collectUserBehaviour.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;

import com.android.jsbcmasterapp.model.home.HomBiz;

/** Records the user's reading behaviour with the backend. */
public class BehaviourUtil {

    public static void collectBehaviour(Context context, String globalId, int articleType, long dwellTime, String liveRoomId,
                                        int userBehavior, int articleLength, int readLength, int articleDuration) {
        // The arguments keep their order, and only the trailing null is added here.
        HomBiz.getInstance().collectUserBehaviour(context, globalId, articleType, dwellTime, liveRoomId, userBehavior,
                articleLength, readLength, articleDuration, null);
    }
}

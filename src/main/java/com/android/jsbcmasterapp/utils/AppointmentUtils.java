package com.android.jsbcmasterapp.utils;

import android.content.Context;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.model.tvlive.EPGInfoBean;
import com.android.jsbcmasterapp.utils.db.AppointmentDBDao;

import java.util.Date;

/** Books programmes: a stored booking and a local reminder at the programme's start. */
public class AppointmentUtils {
    /**
     * There is one shared instance, holding one dao.
     */
    private static final AppointmentUtils instance = new AppointmentUtils();
    private final AppointmentDBDao dao = new AppointmentDBDao();

    public static AppointmentUtils getInstance() {
        return instance;
    }

    /** Books the programme of the given day; false when it has started or is booked already. */
    public boolean addAppointment(Context context, String date, EPGDetailBean epg, EPGInfoBean info) {
        // timeStamp is in milliseconds and is compared with the clock. A programme starting right
        // now counts as started.
        if (epg.timeStamp <= System.currentTimeMillis()) {
            ToastUtils.showToast(context, context.getString(R.string.appointment_started));
            return false;
        }
        // find gives -1 when there is no booking. Only one booking per programme ID is kept,
        // whatever the date.
        if (dao.find(epg.ID) != -1) {
            ToastUtils.showToast(context, context.getString(R.string.appointment_booked));
            return false;
        }
        // The row id from add is also the reminder's id, so a cancel finds the reminder through
        // the stored booking.
        long id = dao.add(epg.ID, info.channelId, date, epg.timeStamp);
        // The reminder fires at the programme's start and carries the channel id as a JSON
        // payload.
        MyApplication.setLocalPush(context, info.channelName,
                context.getString(R.string.appointment_push, epg.ProgramName),
                "{\"channelId\":\"" + info.channelId + "\"}", id, new Date(epg.timeStamp));
        ToastUtils.showToast(context, context.getString(R.string.appointment_done));
        return true;
    }

    /** Removes the programme's booking and its reminder. */
    public void cancalAppointment(Context context, EPGDetailBean epg, int position) {
        // When the programme is not booked, nothing happens, not even a toast.
        long id = dao.find(epg.ID);
        if (id != -1) {
            // The reminder is cancelled before the row is deleted, while its id can still be
            // found.
            MyApplication.cancelLocalPush(context, id);
            dao.delete(epg.ID);
            ToastUtils.showToast(context, context.getString(R.string.appointment_cancelled));
        }
    }

    /** Whether the programme is booked. */
    public boolean isAppointed(EPGDetailBean epg) {
        return dao.find(epg.ID) != -1;
    }
}

/*
 * Handles the two answers of the feedback dialog. Action 0 shows a gathering toast and runs a
 * LogCollector on the io scheduler. Its result is mapped with LOG_MAPPER, and success or failure
 * reaches ContextCallback objects with codes 1 and 2 on the main thread. Any other action opens
 * the feedback email at once, with no logs attached.
 */
package app.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import callbacks.ContextCallback;

import com.pressreader.lethbridgeherald.R;


import java.text.SimpleDateFormat;

import logs.LogFunctions;

import io.reactivex.Scheduler;

import io.reactivex.Single;


import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import util.LogCollector;

public final class FeedbackDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Context context;
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        switch (this.action) {
            case 0: {
                final Context context = this.context;
                Toast.makeText(context, context.getResources().getString(R.string.gathering_logs), Toast.LENGTH_LONG).show();
                final LogCollector collector = new LogCollector();
                final Single task = Single.fromCallable(collector);
                final Scheduler io = Schedulers.io();
                // Both collecting and mapping run on io threads, keeping that work off the UI
                // thread.
                final Single scheduled = task.subscribeOn(io).observeOn(io);
                final LogFunctions mapper = LogFunctions.LOG_MAPPER;
                final Single mapped = scheduled.map(mapper).observeOn(AndroidSchedulers.mainThread());
                final ContextCallback onSuccess = new ContextCallback(context, 1);
                final ContextCallback onError = new ContextCallback(context, 2);
                mapped.subscribe(onSuccess, onError);
                // The dialog closes right away; the log work carries on and reports through the
                // callbacks, which hold the context.
                dialogInterface.dismiss();
                return;
            }
            default: {
                final Context context = this.context;
                FeedbackHelper.sendFeedbackEmail(null, context);
                dialogInterface.dismiss();
                return;
            }
        }
    }

    public FeedbackDialogClickListener(final Context context, final int action) {
        this.action = action;
        this.context = context;
    }
}

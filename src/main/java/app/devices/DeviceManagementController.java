/*
 * The view shows the device's make, model and id, a list of activations and a reset button. Reset
 * runs ActivationActions.RESET on io, then rebuilds the list on the main thread; that call is
 * added to the controller's subscription.
 */
package app.devices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.pressreader.android.core.Service;
import com.pressreader.lethbridgeherald.R;

import activation.ActivationActions;
import app.payment.BaseController;
import config.Settings;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import services.AppServices;

/**
 * Device management: this device, its activations (of every service, or of the one whose id is
 * in the args under {@code service_id}), and resetting them.
 */
public class DeviceManagementController extends BaseController {
    public DeviceManagementController(Bundle args) {
        super(args);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        View view = inflater.inflate(R.layout.device_management, container, false);
        ((Toolbar) view.findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> finish());
        Settings device = AppServices.instance().deviceInfo;
        ((TextView) view.findViewById(R.id.device_info)).setText(device.manufacturer + " " + device.model + "\n" + device.deviceId);
        // RESET signs every service out, which sets each activation id to "", so the list rebuilt
        // afterwards drops every row.
        view.findViewById(R.id.reset_activation).setOnClickListener(v -> subscription.add(Completable.fromAction(ActivationActions.RESET)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> showActivations(view))));
        showActivations(view);
        return view;
    }

    private void showActivations(View view) {
        ViewGroup list = view.findViewById(R.id.activations);
        // Rows are rebuilt from scratch on each call, so showing the list again does not duplicate
        // them.
        list.removeAllViews();
        // -1 means the args have no service_id, so every service is listed; otherwise only the
        // service with that id is listed.
        long only = getArgs().getLong("service_id", -1);
        for (Service service : AppServices.instance().serviceManager().services()) {
            // Services whose activation id is null or empty are skipped, as signed-out ones are.
            if ((only == -1 || service.serviceId == only) && !android.text.TextUtils.isEmpty(service.getActivationId())) {
                TextView row = new TextView(view.getContext());
                row.setText(service.getDisplayName() + ": " + service.getActivationId());
                list.addView(row);
            }
        }
        // When no rows are left, as right after a reset, a placeholder text is shown instead.
        if (list.getChildCount() == 0) {
            TextView none = new TextView(view.getContext());
            none.setText(R.string.device_management_none);
            list.addView(none);
        }
    }
}

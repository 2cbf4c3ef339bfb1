package com.cazaea.sweetalert;

import android.content.Context;

/**
 * Stand-in for the unserved SweetAlertDialog: hands on to the served fork in cn.pedant.SweetAlert,
 * which has the same members.
 */
public class SweetAlertDialog extends cn.pedant.SweetAlert.SweetAlertDialog {

    public SweetAlertDialog(Context context, int alertType) {
        super(context, alertType);
    }
}

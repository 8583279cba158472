/*
 * Contract between the statements screen and its presenter. View lists what the presenter may ask
 * of the activity, and UserActionsListener lists what the activity asks of the presenter.
 */
package com.calmerio.android.ui.statements;

import android.widget.RelativeLayout;

import java.util.ArrayList;

public interface StatementsContract {

    interface View {

        void showStatementsList(ArrayList<String> data);

        void showStatementsUnavailableDialog();

        void showLoadingView();

        void hideLoadingView();

        void showErrorMsg();
    }

    interface UserActionsListener {

        ArrayList<String> loadData();

        void downloadStatement(RelativeLayout view);
    }
}

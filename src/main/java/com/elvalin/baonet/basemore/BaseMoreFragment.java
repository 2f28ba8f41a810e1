/*
 * Base fragment offering progress-dialog helpers, empty status hooks and an app restart.
 * showProgress and hideProgress pass their work to runOnUiThread and do nothing when no activity
 * is attached. Each showProgress call creates a new dialog and stores it in progressDialog, and
 * hideProgress dismisses only the dialog that field holds. Two shows without a hide in between
 * therefore leave the first dialog open. onStatusChanged, onInfo and the runnable in notifyMessage
 * have empty bodies.
 */
package com.elvalin.baonet.basemore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.Toast;

public class BaseMoreFragment extends Fragment {
    /**
     * Written by showProgress on the UI thread and read by DismissProgressTask.
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    public void logDebug(String message){
        Log.d("",message);
    }
    public void onStatusChanged(String status){
    }

    public void onInfo(String status){

    }

    public void notifyMessage(String message){
        if(getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

        }
    }

    public void showProgress(final String message){
        if(getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        // A fresh dialog on each call replaces the stored reference without
                        // dismissing the earlier dialog.
                        progressDialog = new ProgressDialog(getActivity());
                        progressDialog.setMessage(message);
                        progressDialog.show();
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void hideProgress(){
        if(getActivity() != null){
            getActivity().runOnUiThread(new DismissProgressTask() );
        }
    }

    class DismissProgressTask implements Runnable{

        @Override
        public void run() {
            try
            {
                // Null and not-showing dialogs are skipped, so hideProgress before any
                // showProgress does nothing.
                if(progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Relaunches the app's launch intent. If that fails, for example when detached or when there
     * is no launch intent, the user is shown a toast (when still attached) and the process is
     * killed.
     */
    public void restartApp(){

        try {
            Context context = getActivity().getBaseContext();
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            // If the launch activity is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes the
            // activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (Exception e){
            if (getContext() != null) {
                Toast.makeText(getContext(), "Tốc độ mạng chậm hoặc đang bảo trì server, xin lỗi vì bất tiện này !", Toast.LENGTH_LONG).show();
            }
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }
}

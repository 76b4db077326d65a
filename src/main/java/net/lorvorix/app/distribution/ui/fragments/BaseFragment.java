/*
 * Gives fragments shared helpers, all bound to the host activity: one shows a loading progress
 * dialog, one removes it, and one shows a short toast.
 */
package net.lorvorix.app.distribution.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.lorvorix.distrib.ui.views.QrProgressDialog;

import net.lorvorix.app.R;

/**
 * 基础Fragment
 */
public class BaseFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * getResources throws IllegalStateException when the fragment is not attached, so call this
     * only while attached, and pair it with dismissDialog for the same activity.
     */
    public void showDialog(){
        QrProgressDialog.showProgressDialog(getActivity(), getResources().getString(R.string.loading));
    }
    public void dismissDialog(){
        QrProgressDialog.removeProgressDialog(getActivity());
    }
    public void showToast(String text){
        Toast.makeText(getActivity(),text,Toast.LENGTH_SHORT).show();
    }
}

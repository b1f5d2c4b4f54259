/*
 * Shows the developer about box: a title, body text, an OK button and a neutral button that opens
 * the developer address from resources through an ACTION_VIEW intent. The static show method
 * creates the fragment and adds it through the activity's support fragment manager. onCreateDialog
 * builds it with MaterialDialog, set up like AboutAPIDialog except that the body is read into a
 * string first.
 */
package kz.torridor.apisearch.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import kz.torridor.apisearch.R;

public class AboutDevsDialog extends DialogFragment {
    public static void show(AppCompatActivity context) {
        AboutDevsDialog dialog = new AboutDevsDialog();
        // Uses the same tag as AboutAPIDialog.
        dialog.show(context.getSupportFragmentManager(), "[ABOUT_DIALOG]");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getActivity())
                .title(R.string.about_developer_title)
                .content(getString(R.string.about_developer))
                .contentLineSpacing(1.6f)
                .positiveText(R.string.ok)
                .neutralText(R.string.twitter)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Uses the fragment's own getString and startActivity, so it needs the
                        // fragment to be attached to its activity.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_developer_url))));
                    }
                })
                .typeface(Typeface.MONOSPACE, Typeface.MONOSPACE)
                .build();
    }
}

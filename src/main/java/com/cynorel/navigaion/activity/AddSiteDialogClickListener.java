/*
 * Positive-button handler for the add-site dialog. It checks the name and URL fields, then either
 * changes the type of an existing record or inserts a new bookmark record. It then asks the
 * activity's handler to refresh the list and closes the dialog. A failed check shows a toast and
 * returns early, so the dialog stays open for correction. Both saving branches add the record to
 * the shared static historyList, from which the handler's refresh builds a new adapter.
 */
package com.cynorel.navigaion.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.model2.Options;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AddSiteDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final SttmBookHisActivity activity;

    AddSiteDialogClickListener(SttmBookHisActivity sttmbookhisactivity) {
        super();
        activity = sttmbookhisactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        if (activity.nameEdit.getText().toString() == null || activity.nameEdit.getText().toString().equals(""))
            Toast.makeText(activity.context, activity.context.getResources().getString(R.string.name_not_null), Toast.LENGTH_SHORT).show();
        else
        if (activity.urlEdit.getText().toString() == null || activity.urlEdit.getText().toString().equals("") || activity.urlEdit.getText().toString().equals("http://"))
            Toast.makeText(activity.context, activity.context.getResources().getString(R.string.web_not_null), Toast.LENGTH_SHORT).show();
        else {
            String s = activity.nameEdit.getText().toString();
            String s1 = activity.urlEdit.getText().toString();
            // A record matching both this name and this URL takes the update path instead of being
            // inserted again.
            if (activity.bookNoteManager.hasNoteRecord(s, s1)) {
                Options options1 = activity.bookNoteManager.findNoteRecord(s, s1);
                // index 1 or 3: the site is already bookmarked
                if (options1.getUrlType() == 1 || options1.getUrlType() == 3) {
                    Toast.makeText(activity.context, activity.context.getResources().getString(R.string.have_added), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Type 2 becomes 3 and is saved. A type outside 1, 2 and 3 shows no toast, but the
                // list still refreshes and the dialog still closes.
                if (options1.getUrlType() == 2) {
                    options1.setUrlType(3);
                    activity.bookNoteManager.updateNoteRecord(options1);
                    SttmBookHisActivity.historyList.add(options1);
                    Toast.makeText(activity.context, activity.context.getResources().getString(R.string.add_success), Toast.LENGTH_SHORT).show();
                }
            } else {
                String s2 = s1;
                if (!s2.startsWith("http://") && !s2.startsWith("https://"))
                    s2 = (new StringBuilder("http://")).append(s2).toString();
                Matcher matcher = Pattern.compile("^((http|ftp|wap|https|www)(://))?(\\w+(-\\w+)*)*+(\\.?((\\w)*+)?)(\\?)?(\\w+(-\\w+)*)*+(\\.?((\\w)*+)?)(\\?)?(\\w+(-\\w+)*)*+(\\.?((\\w)*+)?)(\\?)?(((\\w*%)*(\\w*\\+)*(\\w*&)*(\\w*-)*)*+(\\w*)*+)(\\.(com|cn|asp|net|org|info|us|ca|biz|com\\.cn|net\\.cn|gov\\.cn|org\\.cn|so|fr|cc|tv|tw|com\\.tw|tel|com\\.so|co|in|eu|sg|com\\.sg|de|jp|com\\.hk|asia|me|mobi))(/?).*$", Pattern.CASE_INSENSITIVE).matcher(s2);
                // The pattern test is skipped whenever promptShown is set, so in that case a URL
                // that fails the pattern is still saved.
                if (!activity.promptShown && !matcher.find()) {
                    Toast.makeText(activity.context, activity.context.getResources().getString(R.string.website_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                SttmBookHisActivity.resetSiteInput(activity);
                activity.urlEdit.setText(s2);
                Options options = new Options();
                options.setHost(s);
                options.setPath(s2);
                options.setUrlType(1);
                options.setSort(100);
                Date date = new Date();
                // The creation time is kept as day-only text in yyyy-MM-dd form, with no time of
                // day.
                options.setCreateTime((new SimpleDateFormat("yyyy-MM-dd")).format(date));
                activity.bookNoteManager.insertRecord(options);
                SttmBookHisActivity.historyList.add(options);
            }
            // Any value other than 2 makes HistoryHandler reload the notes and set a fresh adapter
            // on the list.
            activity.handler.sendEmptyMessage(1);
            dialoginterface.dismiss();
        }
    }
}

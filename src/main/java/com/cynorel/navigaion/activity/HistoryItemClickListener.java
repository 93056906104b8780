/*
 * Acts on a choice in the history dialog for the result at voice.selectedPosition. Choice 0 saves
 * it as a note, 1 adds it to the main navigation page, and 2 deletes it from storage and from the
 * visible list. Cases 0 to 2 each reset selectedPosition to -1. The dialog is closed for every
 * position, even one with no case. selectedPosition must point at a valid result when the choice
 * arrives.
 */
package com.cynorel.navigaion.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.model2.Options;
import com.cynorel.navigaion.model2.ServerInfo;
import com.cynorel.navigaion.util.LogUtil;

final class HistoryItemClickListener
  implements AdapterView.OnItemClickListener
{
  HistoryItemClickListener(SttmVoice voice)
  {
    this.voice = voice;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    switch (position)
    {
	    // addto mainpage
    case 1:
      // The result's host and path become the new item's address and body.
      ServerInfo item = new ServerInfo();
      item.setAddress(((Options)voice.results.get(voice.selectedPosition)).getHost());
      item.setBody(((Options)voice.results.get(voice.selectedPosition)).getPath());
      // addNavItem's result picks the toast: 0 means success, 2 means navigation is full, 3 means
      // the item already exists. Any other value shows nothing.
      int result = SttmFristActivity.addNavItem(item);
      if (result == 0)
        Toast.makeText(voice.context, voice.context.getResources().getString(R.string.add_success), Toast.LENGTH_SHORT).show();
      else if (result == 2)
        Toast.makeText(voice.context, voice.context.getResources().getString(R.string.nav_full), Toast.LENGTH_SHORT).show();
      else if (result == 3)
      	Toast.makeText(voice.context, voice.context.getResources().getString(R.string.nav_exist), Toast.LENGTH_SHORT).show();
      voice.selectedPosition = -1;
      break;
    case 0:
      // markNoteDeleted returning false is shown to the user as "already added".
      if (voice.bookNoteManager.markNoteDeleted((Options)voice.results.get(voice.selectedPosition)))
        Toast.makeText(voice.context, voice.context.getResources().getString(R.string.add_success), Toast.LENGTH_SHORT).show();
      else
        Toast.makeText(voice.context, voice.context.getResources().getString(R.string.have_added), Toast.LENGTH_SHORT).show();
      voice.selectedPosition = -1;
      break;
    case 2:
      LogUtil.log("delete", "come in");
      voice.bookNoteManager.updateNoteState((Options)voice.results.get(voice.selectedPosition));
      // The stored note is updated before the row is removed. Removal shifts later results down,
      // so selectedPosition would then point at a different entry.
      voice.results.remove(voice.selectedPosition);
      voice.resultAdapter.notifyDataSetChanged();
      voice.selectedPosition = -1;
    }
    voice.historyDialog.dismiss();
  }

  final SttmVoice voice;
}

package com.cynorel.navigaion.activity;

import java.util.regex.Pattern;

/**
 * Runs off the UI thread, so the flag on voice shows whether a search is in progress.
 */
final class SearchThread extends Thread
{
  private final String text;

  SearchThread(SttmVoice voice, String searchText)
  {
    this.voice = voice;
    text = searchText;
  } 

  public final void run()
  {
    super.run();
    // isSearching is cleared on both exits below, before the URL is opened or the message is
    // posted.
    voice.isSearching = true;
    String url = text;
    if ((!text.startsWith("http://")) && (!text.startsWith("https://")) && (!text.startsWith("wap://")) && (!text.startsWith("ftp://")))
      url = "http://" + url;
    // Flag 2 is Pattern.CASE_INSENSITIVE, so ".COM" matches too. Input with none of the listed
    // domain endings falls through to message 25.
    if (Pattern.compile("^((http|ftp|wap|https|www)(://))?(\\w+(-\\w+)*)*+(\\.?((\\w)*+)?)(\\?)?(\\w+(-\\w+)*)*+(\\.?((\\w)*+)?)(\\?)?(\\w+(-\\w+)*)*+(\\.?((\\w)*+)?)(\\?)?(((\\w*%)*(\\w*\\+)*(\\w*&)*(\\w*-)*)*+(\\w*)*+)(\\.(com|cn|asp|net|org|info|us|ca|biz|com\\.cn|net\\.cn|gov\\.cn|org\\.cn|so|fr|cc|tv|tw|com\\.tw|tel|com\\.so|co|in|eu|sg|com\\.sg|de|jp|com\\.hk|asia|me|mobi))(/?).*$", Pattern.CASE_INSENSITIVE).matcher(url).find())
    {
      voice.isSearching = false;
      SttmVoice.openWebSite(voice, url, "true");
      return;
    }
    voice.isSearching = false;
    voice.handler.sendEmptyMessage(25);
  }

  final SttmVoice voice;
}

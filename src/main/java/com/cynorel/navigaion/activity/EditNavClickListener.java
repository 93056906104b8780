/*
 * Handles the buttons of the edit-navigation screen. The sure button checks the name and address,
 * adds a scheme if needed, and checks the address against a pattern. It then builds a ServerInfo
 * for the edited slot, writes it into the first or second page's list through that page's adapter,
 * and closes the screen. Cancel just closes the screen, and lab_text opens the history screen so
 * an entry can be picked.
 */
package com.cynorel.navigaion.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cynorel.navigaion.R;
import com.cynorel.navigaion.model2.ServerInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑导航
 *
 */
final class EditNavClickListener implements View.OnClickListener {
	final SttmEditNavigationActivity activity;

	EditNavClickListener(SttmEditNavigationActivity homeActivity) {
		this.activity = homeActivity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		// The checks run in a fixed order: empty name, empty address, then a name starting with
		// "NO.". Each failure shows its own toast and leaves the screen open.
		case R.id.sure:
			// 完成
			if (activity.nameEdit.getText().toString() == null
					|| activity.nameEdit.getText().toString().equals("")) {
				Toast.makeText(
						activity.appContext,
						activity.appContext.getResources().getString(R.string.name_not_null),
						Toast.LENGTH_SHORT).show();
			} else if (activity.urlEdit.getText().toString() == null
					|| activity.urlEdit.getText().toString().equals("")) {
				Toast.makeText(
						activity.appContext,
						activity.appContext.getResources().getString(R.string.web_not_null),
						Toast.LENGTH_SHORT).show();
			} else if (activity.nameEdit.getText().toString().startsWith("NO.")) {
				Toast.makeText(
						activity.appContext,
						activity.appContext.getResources().getString(R.string.name_navigaion),
						Toast.LENGTH_SHORT).show();
			} else {
				// 保存 导航数据
				String webUrl = activity.urlEdit.getText().toString();
				if (!webUrl.startsWith("http://")
						&& !webUrl.startsWith("https://")
						&& !webUrl.startsWith("wap://")
						&& !webUrl.startsWith("ftp://")) {
					webUrl = "http://" + webUrl;
				}

				boolean isurl = true;
				// The possessive parts (*+) and the all-or-nothing (\w)*+ after each dot accept the
				// same addresses without trying every split of a long name, which froze the screen.
				String pattern = "^((http|ftp|wap|https|www)(://))?(\\w+(-\\w+)*)*+(\\.?((\\w)*+)?)(\\?)?(\\w+(-\\w+)*)*+(\\.?((\\w)*+)?)(\\?)?(\\w+(-\\w+)*)*+(\\.?((\\w)*+)?)(\\?)?(((\\w*%)*(\\w*\\+)*(\\w*&)*(\\w*-)*)*+(\\w*)*+)(\\.(com|cn|asp|net|org|info|us|ca|biz|com\\.cn|net\\.cn|gov\\.cn|org\\.cn|so|fr|cc|tv|tw|com\\.tw|tel|com\\.so|co|in|eu|sg|com\\.sg|de|jp|com\\.hk|asia|me|mobi))(/?).*$";
				Matcher match = Pattern.compile(pattern,
						Pattern.CASE_INSENSITIVE).matcher(webUrl);
				// The || stops early, so when the static skipUrlCheck is set, the pattern is never
				// run and any address is accepted.
				if (SttmEditNavigationActivity.skipUrlCheck || match.find()) {
					isurl = true;
				} else {
					isurl = false;
					Toast.makeText(
							activity.appContext,
							activity.appContext.getResources().getString(R.string.website_error),
							Toast.LENGTH_SHORT).show();
				}
				if (isurl) {
					// The address with its added scheme is written back to the field, so the
					// record built below stores the same text.
					activity.urlEdit.setText(webUrl);
					// A position of -1 saves nothing here and only closes the screen.
					if (activity.position != -1) {
						// page "1" edits the first grid's list and adapter and "2" the second
						// page's; any other value keeps the current items and listAdapter.
						if (activity.page.equals("1")) {
							activity.items = SttmFristActivity.allItems;
							activity.listAdapter = SttmFristActivity.firstGridAdapter;
						}
						if (activity.page.equals("2")) {
							activity.items = SttmFristActivity.secondPageItems;
							activity.listAdapter = SttmFristActivity.secondGridAdapter;
						}
						// The new record keeps the code of the slot being edited. It takes the
						// typed name as its address and the typed URL as its body, and clears the
						// referer.
						ServerInfo policyInfo = new ServerInfo();
						policyInfo.setCode(activity.items.get(activity.position)
								.getCode());
						policyInfo.setAddress(activity.nameEdit.getText()
								.toString());
						policyInfo.setBody(activity.urlEdit.getText()
								.toString());
						policyInfo.setReferer("");
						// The flag is set to "false" only when the URL differs from the stored
						// body. A rename that keeps the same URL leaves the flag unset.
						if (!policyInfo.getBody().equals(
								activity.items.get(activity.position).getBody())) {
							policyInfo.setFlag("false");
						}

						// The final true is passed through to updateItem unchanged.
						boolean isUpdate = activity.listAdapter
								.updateItem(activity.position, activity.items, policyInfo, true);
						// 弹出Toast
						if (!isUpdate) {
							Toast.makeText(
									activity.appContext,
									activity.appContext.getResources().getString(
											R.string.nav_exist),
									Toast.LENGTH_SHORT).show();
							// This break leaves the switch before finish, so after the nav_exist
							// toast the screen stays open for another try.
							break;
						}
					}
					activity.finish();
				}
			}
			break;

			case R.id.cancel:
				activity.finish();
				break;

		case R.id.lab_text:
			// 跳转到搜索历史
			Intent intent = new Intent();
			// The is_select extra asks the history screen to return a choice rather than browse.
			intent.setClass(activity, SttmBookHisActivity.class);
			intent.putExtra("is_select", true);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}

}

/*
 * Turns the XML resource dialogrules into an HTML page and shows it in a WebView inside an
 * AlertDialog. buildHtml scans for release elements whose versioncode attribute matches, or every
 * release when the code is 0. appendChanges turns each change element inside a release into a list
 * item. The close button and a cancel both dismiss the dialog, and a dismiss is forwarded to
 * dismissListener when one has been set. No dialog appears when the resources cannot be loaded or
 * no release matched.
 */
package com.lorrinix.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.webkit.WebView;

import com.lorrinix.lostx.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RulesDialog {
	
	public RulesDialog(Context context) {
		this.context = context;
	}
	
	public void show() {
		// Version code 0 selects every release in the resource.
		showRules(0);
	}

	private String buildHtml(int rulesId, Resources resources, int versionCode) {
		StringBuilder buffer = new StringBuilder();
		buffer.append("<html><head>");
		buffer.append(buildStyle());
		buffer.append("</head><body>");

		boolean rulesFound = false;
		XmlResourceParser rulesParser = resources.getXml(rulesId);
		try {
			int tag = rulesParser.getEventType();
			while (tag != XmlPullParser.END_DOCUMENT) {
				if (tag == XmlPullParser.START_TAG
						&& rulesParser.getName().equals("release")) {
					// A release without a numeric versioncode attribute makes parseInt throw
					// NumberFormatException, which these catches do not handle.
					int viewedVersion = Integer.parseInt(rulesParser
							.getAttributeValue(null, "versioncode"));
					if (versionCode == 0 || viewedVersion == versionCode) {
						rulesFound = true;
						appendChanges(buffer, rulesParser);
					}
				}
				tag = rulesParser.next();
			}
		} catch (XmlPullParserException e) {
			// On a parse or read failure, the whole page is discarded by returning an empty
			// string.
			rulesFound = false;
		} catch (IOException e) {
			rulesFound = false;
		} finally {
			rulesParser.close();
		}

		buffer.append("</body></html>");
		// An empty string tells showRules to show nothing.
		return rulesFound ? buffer.toString() : "";
	}

	private void appendChanges(StringBuilder buffer, XmlPullParser rulesParser)
			throws IOException, XmlPullParserException {
		buffer.append("<ul>");
		int tag = rulesParser.getEventType();
		// Reads until the first end tag that is not a change, normally the release's closing tag,
		// which leaves the caller's scan just after it.
		while (tag != XmlPullParser.END_TAG
				|| rulesParser.getName().equals("change")) {
			if (tag == XmlPullParser.START_TAG
					&& rulesParser.getName().equals("change")) {
				// Moves from the change start tag to its text content.
				rulesParser.next();
				buffer.append("<li>" + rulesParser.getText() + "</li>");
			}
			tag = rulesParser.next();
		}
		buffer.append("</ul>");
	}

	private String buildStyle() {
		return String.format("<style type=\"text/css\">%s</style>", css);
	}

	protected void showRules(int versionCode) {
		String packageName = context.getPackageName();
		Resources resources;
		try {
			resources = context.getPackageManager().getResourcesForApplication(
					packageName);
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}

		String title = resources.getString(R.string.dialog_title);
		String html = buildHtml(R.xml.dialogrules, resources, versionCode);
		String buttonText = resources.getString(R.string.dialog_close);

		// Covers both no matching release and a parse failure.
		if (html.length() == 0) {
			return;
		}
		WebView rulesView = new WebView(context);
		rulesView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setView(rulesView)
				.setPositiveButton(buttonText, new RulesPositiveListener(this))
				.setOnCancelListener(new RulesCancelListener(this))
				.create();
		// Set on the built dialog so that closing it by button or by cancel both reach
		// RulesDismissListener.
		dialog.setOnDismissListener(new RulesDismissListener(this));
		dialog.show();
	}

	private final Context context;
	private String css = "h1 { margin-left: 0px; font-size: 12pt; }"
			+ "li { margin-left: 0px; font-size: 9pt; }"
			+ "ul { padding-left: 30px; }"
			+ ".summary { font-size: 9pt; color: #606060; display: block; clear: left; }"
			+ ".date { font-size: 9pt; color: #606060;  display: block; }";
	/**
	 * Optional callback; null means dismissals are not forwarded.
	 */
	protected DialogInterface.OnDismissListener dismissListener;

}

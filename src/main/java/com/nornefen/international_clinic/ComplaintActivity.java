/*
 * Collects a name, mobile number, email and message, checks them on the UI thread, then posts them
 * as a URL-encoded form to the complaint endpoint on the host stored in the "domain" preferences.
 * onCreate applies the saved language from the "lang" preferences to the locale and fonts before
 * inflating the layout, then wires the menu and send buttons. The send handler needs all four
 * fields non-empty and a well-formed email, and it starts AsyncComplaintPost only when connected.
 * The task shows the shared progress dialog pd, stores the raw response in the activity field
 * text, then dismisses pd and shows a success or failure dialog based on the JSON "msg" value.
 */
package com.nornefen.international_clinic;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nornefen.ic.helper.Global;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintActivity extends BaseActivity {

	TextView txtName, txtMobile, txtEmail, txtComplaint, txtHead;
	EditText edtName, edtMobile, edtEmial, edtMsg;
	Button btnSend;
	ImageView imgMenu;
	Typeface typeBold, typeMedium, typeNormal;
	Global globalClass;
	ProgressDialog pd;
	SharedPreferences prefs, pref_locale;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// sliding menu on the right, opened by swiping anywhere
		getSlidingMenu().setMode(SlidingMenu.RIGHT);
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		// The "domain" preferences hold the host used to build the post URL. The "lang"
		// preferences hold a language code, which defaults to "en" when none is stored.
		prefs = getSharedPreferences("domain", MODE_PRIVATE);
		pref_locale = getSharedPreferences("lang", MODE_PRIVATE);
		globalClass = new Global(this);
		// The locale is changed before setContentView so that strings resolved while inflating the
		// layout, and all later getString calls, use the saved language. For example, a stored
		// "ar" selects Arabic resources where they exist.
		Locale locale = new Locale(pref_locale.getString("lang", "en"));
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());
		FontsOverride.setDefaultFont(this, "DEFAULT",
				globalClass.fontNormal(pref_locale.getString("lang", "en")));

		setContentView(R.layout.complaint_activity);
		txtName = (TextView) findViewById(R.id.txtCompClinicName);
		txtMobile = (TextView) findViewById(R.id.txtCompMobile);
		txtEmail = (TextView) findViewById(R.id.txtCompEmail);
		txtComplaint = (TextView) findViewById(R.id.txtCompMsg);
		txtHead = (TextView) findViewById(R.id.txtComplaintHead);

		edtName = (EditText) findViewById(R.id.edtCompName);
		edtMobile = (EditText) findViewById(R.id.edtCompMobile);
		edtEmial = (EditText) findViewById(R.id.edtCompEmail);
		edtMsg = (EditText) findViewById(R.id.edtCompMsg);

		btnSend = (Button) findViewById(R.id.btnComplaint);
		imgMenu = (ImageView) findViewById(R.id.imgComplaintMenu);

		// Global picks a font asset for each language. The medium face goes to the heading, the
		// normal face to the labels and inputs, and the bold face to the send button.
		typeBold = Typeface.createFromAsset(getAssets(),
				globalClass.fontBold(pref_locale.getString("lang", "en")));
		typeNormal = Typeface.createFromAsset(getAssets(),
				globalClass.fontNormal(pref_locale.getString("lang", "en")));
		typeMedium = Typeface.createFromAsset(getAssets(),
				globalClass.fontMedium(pref_locale.getString("lang", "en")));

		txtHead.setTypeface(typeMedium);
		txtName.setTypeface(typeNormal);
		txtEmail.setTypeface(typeNormal);
		txtMobile.setTypeface(typeNormal);
		txtComplaint.setTypeface(typeNormal);
		edtName.setTypeface(typeNormal);
		edtMobile.setTypeface(typeNormal);
		edtEmial.setTypeface(typeNormal);
		edtMsg.setTypeface(typeNormal);
		btnSend.setTypeface(typeBold);

		imgMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSecondaryMenu();
			}
		});

		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						ComplaintActivity.this);
				// Emptiness is checked first, and the email format only after that. The check uses
				// equals(""), so input made only of spaces counts as filled.
				if (!edtName.getText().toString().equals("")
						&& !edtMobile.getText().toString().equals("")
						&& !edtEmial.getText().toString().equals("")
						&& !edtMsg.getText().toString().equals("")) {

					if (!Patterns.EMAIL_ADDRESS.matcher(edtEmial.getText())
							.matches()) {
						alertDialogBuilder
								.setMessage(
										getResources().getString(
												R.string.plz_enter_valid_email))
								.setCancelable(false)
								.setPositiveButton(
										getResources().getString(R.string.ok),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
											}
										});
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
						// Returning here leaves the dialog open and sends nothing while the email
						// is invalid.
						return;
					}
					// Without a connection only a toast is shown and no request is made.
					if (!cd.isConnectingToInternet()) {
						globalClass
								.showCustomToast(
										ComplaintActivity.this,
										getResources().getString(
												R.string.No_Internet));
					} else {
						// A fresh task is created on each click because an AsyncTask instance can
						// be executed only once.
						new AsyncComplaintPost().execute();
					}

				} else {
					// If any of the four fields is empty, a dialog is shown and nothing is sent.
					alertDialogBuilder
							.setMessage(
									getResources().getString(
											R.string.all_fields_are_req))
							.setCancelable(false)
							.setPositiveButton(
									getResources().getString(R.string.ok),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.dismiss();
										}
									});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			}
		});
	}

	String lineEnd = "\r\n", twoHyphens = "--", boundary = "*****";

	URL connectURL;
	String Tag = "fSnd";
	FileInputStream fileInputStream = null;

	/**
	 * Holds the body of the latest response that was read in full. doInBackground returns this
	 * field even when the request throws, so in that case it keeps its earlier value, which is ""
	 * on the first attempt.
	 */
	String text = "";

	/**
	 * Sends the form off the UI thread and reports the outcome in dialogs on the UI thread.
	 */
	public class AsyncComplaintPost extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			// The dialog is kept in pd so that onPostExecute can dismiss it.
			pd = ProgressDialog
					.show(ComplaintActivity.this, null,
							getResources().getString(R.string.loading));
		}

		@Override
		protected String doInBackground(Void... params) {
			BufferedReader reader = null;

			try {
				// Builds name=…&mobile=…&email=…&msg=…, with each key and value URL-encoded as
				// UTF-8. For example, the name "Ann Lee" becomes name=Ann+Lee.
				String data = URLEncoder.encode("name", "UTF-8") + "="
						+ URLEncoder.encode(edtName.getText().toString(),
								"UTF-8");

				data += "&" + URLEncoder.encode("mobile", "UTF-8") + "="
						+ URLEncoder.encode(edtMobile.getText().toString(),
								"UTF-8");

				data += "&" + URLEncoder.encode("email", "UTF-8") + "="
						+ URLEncoder.encode(edtEmial.getText().toString(),
								"UTF-8");

				data += "&" + URLEncoder.encode("msg", "UTF-8") + "="
						+ URLEncoder.encode(edtMsg.getText().toString(),
								"UTF-8");

				System.out.println("data: " + data.length() + " characters");

				String strUrl = "http://"
						+ prefs.getString("domain", null) + "/ws/complaint.php";

				URL url = new URL(strUrl);
				URLConnection conn = url.openConnection();
				// Enabling output lets the body be written to the connection; for HTTP URLs this
				// makes the request a POST.
				conn.setDoOutput(true);
				OutputStreamWriter wr = new OutputStreamWriter(
						conn.getOutputStream());

				// The writer is flushed and closed before the response is read, so the whole body
				// goes out first.
				wr.write(data);
				wr.flush();
				wr.close();

				reader = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line = null;

				// Read Server Response
				while ((line = reader.readLine()) != null) {
					// Append server response in string
					sb.append(line + "\n");
				}

				text = sb.toString();
			} catch (Exception ex) {

			} finally {
				try {

					reader.close();
				}

				catch (Exception ex) {
				}
			}
			// Any exception above is swallowed, so a failed request returns the previous value of
			// text.
			return text;
		}

		@Override
		protected void onPostExecute(final String doc) {
			try {
				// onPostExecute already runs on the UI thread, so runOnUiThread runs this block
				// right away.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						System.out.println("json doc::" + doc);
						pd.dismiss();
						try {
							JSONObject json = new JSONObject(doc);

							// Success needs a "msg" key whose value equals the string
							// "Successfull" exactly. A missing key or any other value shows the
							// failure dialog.
							if (json.has("msg") && json.get("msg").equals("Successfull")) {

								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										ComplaintActivity.this);
								alertDialogBuilder
										.setMessage(
												getResources()
														.getString(
																R.string.your_complain_success))
										.setCancelable(false)
										.setPositiveButton(
												getResources().getString(
														R.string.ok),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int id) {
														// After a successful send, confirming the dialog
														// closes this screen.
														finish();
														dialog.dismiss();
													}
												});
								AlertDialog alertDialog = alertDialogBuilder
										.create();
								alertDialog.show();
							} else {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										ComplaintActivity.this);
								alertDialogBuilder
										.setMessage(
												getResources()
														.getString(
																R.string.your_complain_unsuccess))
										.setCancelable(false)
										.setPositiveButton(
												getResources().getString(
														R.string.ok),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int id) {

														dialog.dismiss();
													}
												});
								AlertDialog alertDialog = alertDialogBuilder
										.create();
								alertDialog.show();

							}

						} catch (JSONException e) {
							// A response that is not a JSON object, including the empty string
							// left by a failed first request, also shows the failure message.
							e.printStackTrace();
							new AlertDialog.Builder(ComplaintActivity.this)
									.setMessage(getResources().getString(R.string.your_complain_unsuccess))
									.setPositiveButton(getResources().getString(R.string.ok), null)
									.show();

						}

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
	}

}

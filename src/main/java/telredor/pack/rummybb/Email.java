/*
 * Opens the R.layout.email form and, on each Send click, reads the three fields as they stand at
 * that moment. It wraps them in an ACTION_SEND intent and starts it through a system chooser. The
 * address is put in as a one-element array because EXTRA_EMAIL holds a list of recipients.
 */
package telredor.pack.rummybb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Feedback form on R.layout.email. Send hands the address, subject and message to an e-mail app.
 */
public class Email extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email);
		final EditText textTo = findViewById(R.id.editTextTo);
		final EditText textSubject = findViewById(R.id.editTextSubject);
		final EditText textMessage = findViewById(R.id.editTextMessage);
		Button buttonSend = findViewById(R.id.buttonSend);

		buttonSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent email = new Intent(Intent.ACTION_SEND);
				email.putExtra(Intent.EXTRA_EMAIL, new String[] {textTo.getText().toString()});
				email.putExtra(Intent.EXTRA_SUBJECT, textSubject.getText().toString());
				email.putExtra(Intent.EXTRA_TEXT, textMessage.getText().toString());
				// The message/rfc822 MIME type narrows the chooser to apps that declare they
				// handle e-mail messages.
				email.setType("message/rfc822");
				startActivity(Intent.createChooser(email, "Choose an e-mail app:"));
			}
		});
	}
}

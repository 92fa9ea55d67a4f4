// Stand-in for the SMS SDK's SMS receiver: the SDK is not served by any registry. It reads the text of an incoming
// SMS (android.provider.Telephony.SMS_RECEIVED) and hands it to the listener, which picks the code out of it.
// deliverSms is a test hook for the phone's side: it broadcasts an incoming SMS as the system does.
package cn.smssdk.gui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Locale;

import cn.smssdk.SMSSDK;

public class SMSReceiver extends BroadcastReceiver {

    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    private final SMSSDK.VerifyCodeReadListener listener;

    public SMSReceiver(SMSSDK.VerifyCodeReadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SMS_RECEIVED.equals(intent.getAction()) || listener == null) {
            return;
        }
        String text = readText(intent);
        if (text != null && text.length() > 0) {
            listener.onReadVerifyCode(text);
        }
    }

    /** The text of the message in the intent; the parts of a long message are joined in order. */
    @SuppressWarnings("deprecation")
    private static String readText(Intent intent) {
        Bundle extras = intent.getExtras();
        Object[] pdus = extras == null ? null : (Object[]) extras.get("pdus");
        if (pdus == null) {
            return null;
        }
        String format = extras.getString("format");
        StringBuilder text = new StringBuilder();
        for (Object pdu : pdus) {
            SmsMessage part = Build.VERSION.SDK_INT >= 23
                    ? SmsMessage.createFromPdu((byte[]) pdu, format)
                    : SmsMessage.createFromPdu((byte[]) pdu);
            if (part != null && part.getDisplayMessageBody() != null) {
                text.append(part.getDisplayMessageBody());
            }
        }
        return text.toString();
    }

    /**
     * Test hook, the phone's side: broadcasts SMS_RECEIVED for a message from this number (digits, "+" for an
     * international one) with this text (up to 70 characters), as a 3GPP SMS-DELIVER PDU in UCS-2.
     */
    public static void deliverSms(Context context, String from, String text) throws UnsupportedEncodingException {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER, no more messages waiting
        String digits = from.startsWith("+") ? from.substring(1) : from;
        pdu.write(digits.length());
        pdu.write(from.startsWith("+") ? 0x91 : 0x81);
        writeSemiOctets(pdu, digits);
        pdu.write(0x00); // protocol identifier
        pdu.write(0x08); // data coding: UCS-2
        Calendar now = Calendar.getInstance();
        writeSemiOctets(pdu, String.format(Locale.US, "%02d%02d%02d%02d%02d%02d00",
                now.get(Calendar.YEAR) % 100, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND)));
        byte[] body = text.getBytes("UTF-16BE");
        pdu.write(body.length);
        pdu.write(body, 0, body.length);

        Intent intent = new Intent(SMS_RECEIVED);
        intent.putExtra("pdus", new Object[] {pdu.toByteArray()});
        intent.putExtra("format", "3gpp");
        context.sendBroadcast(intent);
    }

    /** Writes digits two to a byte, the first in the low half; an odd count is padded with F. */
    private static void writeSemiOctets(ByteArrayOutputStream out, String digits) {
        String d = digits.length() % 2 == 1 ? digits + "F" : digits;
        for (int i = 0; i < d.length(); i += 2) {
            out.write(Character.digit(d.charAt(i + 1), 16) << 4 | Character.digit(d.charAt(i), 16));
        }
    }
}

/*
 * Carries one ImMessage inside an extended packet. encodeBody writes the superclass body first,
 * then a short length, then the message's protocol bytes, and decodeBody reads them back in that
 * same order. The message field stays null until decodeBody succeeds or nothing has set it, and
 * getMessage and toString read whatever it holds.
 */
package cn.jpush.proto.common.commands;

import cn.jpush.proto.common.imcommands.ImMessage;
import cn.jpush.proto.common.utils.BufferDecoder;
import com.a.b.a.j;
import java.nio.ByteBuffer;

public final class ExtendedCommandPacket extends ExtendedPacket {
	private static final String strings[] = {decode(""),
			decode(""),
			decode(""),
			decode("")};

	ImMessage message;
	int length;

	public ExtendedCommandPacket(PacketHeader header, ByteBuffer buffer) {
		super(header, buffer);
	}

	public final ImMessage getMessage() {
		return message;
	}

	@Override
	public final void encodeBody() {
		// The superclass body must come first, because decodeBody reads the superclass part before
		// the length prefix.
		super.encodeBody();
		// A null message writes nothing further, so the body ends after the superclass fields.
		if (message != null) {
			byte[] body = message.toProto().toBytes();
			length = body.length;
			new StringBuilder(strings[3]).append(length);
	        writeShort(length);
	        writeBytes(body);
		}
	}

	@Override
	public final void decodeBody() {
		super.decodeBody();
        // This read only works after super.decodeBody, which leaves the buffer positioned at the
        // length prefix.
        length = this.buffer.getShort();
    	new StringBuilder(strings[3]).append(length);

        try {
			message = new ImMessage(BufferDecoder.readBytes(this.buffer));
		} catch (j e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
		// A null message is shown with a fixed placeholder rather than failing.
		String msg = message == null ? strings[0] : message.toString();
		return new StringBuilder(strings[2]).append(msg).append(strings[1]).append(super.toString()).toString();
	}

	// Reverses the XOR obfuscation applied to this class's string literals.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 69;
					break;
				case 1:
					key = 62;
					break;
				case 2:
					key = 98;
					break;
				case 3:
					key = 91;
					break;
				default:
					key = 119;
					break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}
}

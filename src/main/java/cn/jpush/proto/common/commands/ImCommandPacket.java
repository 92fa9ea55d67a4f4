/*
 * Wraps an ImMessage as a command packet built with the fixed arguments 1 and 100 plus a
 * caller-supplied sequence number. Unlike ExtendedCommandPacket it writes no superclass body.
 * encodeBody emits only a short length and the message's protocol bytes, and decodeBody reads the
 * short and then the message. BaseCommand.toCommand is the shown producer of these packets.
 */
package cn.jpush.proto.common.commands;

import cn.jpush.proto.common.imcommands.ImMessage;
import cn.jpush.proto.common.utils.BufferDecoder;
import cn.jpush.proto.common.utils.Encoder;
import com.a.b.a.j;

public final class ImCommandPacket extends CommandPacket {
	private static final String strings[] = {decode(""),
			decode(""),
			decode(""),
			decode("")};

	ImMessage message;
	int length;

	public ImCommandPacket(long sequenceNumber, ImMessage message) {
		super(1, 100, sequenceNumber);
		this.message = message;
	}

	public final ImMessage getMessage() {
		return message;
	}

	@Override
	public final void encodeBody() {
		// A null message leaves the body empty.
		if (message != null) {
			byte[] body = message.toProto().toBytes();
			length = body.length;
	        writeShort(length);
	        writeBytes(body);
		}
	}

	@Override
	public final void decodeBody() {
    	new StringBuilder(strings[1]).append(Encoder.encode(PacketHeader.getData()));
        // The length prefix is read straight from the buffer, and the bytes after it are handed to
        // BufferDecoder.readBytes to rebuild the message.
        length = this.buffer.getShort();

    	new StringBuilder(strings[0]).append(length);

        try {
			message = new ImMessage(BufferDecoder.readBytes(this.buffer));
		} catch (j e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
		// An absent message adds an empty string, and the superclass description is appended after
		// it.
		return new StringBuilder(strings[3]).append(message == null ? "" : message.toString()).append(strings[2]).append(super.toString()).toString();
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
					key = 21;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 29;
					break;
				default:
					key = 126;
					break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}
}

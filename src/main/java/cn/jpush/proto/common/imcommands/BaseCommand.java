/*
 * Base for the request commands. create maps a numeric type to a concrete subclass and passes the
 * text with that class to the shared parser, which returns the filled command. toCommand then asks
 * the subclass for its ImMessage through buildPacket and wraps it in an ImCommandPacket carrying
 * sequenceNumber. Each type number here equals the type code its subclass gives ImMessage, for
 * example 9 for AckCommand.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.proto.common.commands.ImCommandPacket;
import com.a.a.a.a.a_2;
import com.a.a.a.ae;
import com.a.a.a.x;

public abstract class BaseCommand {
	private static final String strings[] = {decode("")};

	/**
	 * This is assigned once in the static block and shared by every call to create.
	 */
	protected static x parser;
	@a_2
	protected long sequenceNumber = 0;
	@a_2
	protected long sessionTag = 0;

	/**
	 * Subclasses put sessionTag into the ImMessage timestamp argument and pass text through as the
	 * header text.
	 */
	abstract ImMessage buildPacket(long sessionTag, String text);
	/**
	 * sequenceNumber and sessionTag are 0 unless they are assigned on the instance before this
	 * call.
	 */
	public final ImCommandPacket toCommand(String text) {
		return new ImCommandPacket(sequenceNumber, buildPacket(sessionTag, text));
	}

	/**
	 * Example: type 2 selects TextCommand, whose buildPacket later produces an ImMessage of type
	 * 2.
	 */
	public static BaseCommand create(String text, int type) {
		Class<?> clazz;
		switch (type) {
			case 1 : {
				clazz = LoginCommand.class;
				break;
			}
			case 2 : {
				clazz = TextCommand.class;
				break;
			}
			case 3 : {
				clazz = LogSyncCommand.class;
				break;
			}
			case 4 : {
				clazz = NameCommand.class;
				break;
			}
			case 5 : {
				clazz = UserInfoCommand.class;
				break;
			}
			case 6 : {
				clazz = IdQueryCommand.class;
				break;
			}
			case 7 : {
				clazz = NicknameCommand.class;
				break;
			}
			case 8 : {
				clazz = SettingCommand.class;
				break;
			}
			case 9 : {
				clazz = AckCommand.class;
				break;
			}
			case 10 : {
				clazz = ListUpdateCommand.class;
				break;
			}
			case 11 : {
				clazz = SizedListCommand.class;
				break;
			}
			case 12 : {
				clazz = MsgsQueryCommand.class;
				break;
			}
			case 18 : {
				clazz = ListRequestCommand.class;
				break;
			}
			case 19 : {
				clazz = BulkFetchCommand.class;
				break;
			}
			// Types 13 to 17 and any other unlisted number print a notice and return null, so
			// callers must null-check the result.
			default : {
				System.out.println(new StringBuilder(strings[0]).append(type).toString());
				return null;
			}
		}

		// The cast assumes the parser returns an instance of the requested class.
		BaseCommand cmd = (BaseCommand) parser.a(text, clazz);
		return cmd;
	}

	// Reverses the XOR obfuscation applied to this class's string literals.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 28;
					break;
				case 1:
					key = 121;
					break;
				case 2:
					key = 67;
					break;
				case 3:
					key = 79;
					break;
				default:
					key = 89;
					break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}

	static {
		parser = new ae().a().b();
	}
}

/*
 * Holds one IM message as a type code, version, timestamp, optional header text, optional
 * extension and a typed request payload, and converts it to and from the ProtoPacket form. The
 * byte-array constructor parses a packet and keeps the body field that matches the head's type.
 * toProto does the reverse and sets only the body field for type. Both switches use the same
 * table, 1 to 16 plus 18 and 19, so a new request type must be added to both and to
 * BaseCommand.create.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.AckRequest;
import cn.jpush.im.proto.AddFriendRequest;
import cn.jpush.im.proto.BulkFetchRequest;
import cn.jpush.im.proto.FriendListRequest;
import cn.jpush.im.proto.IdQueryRequest;
import cn.jpush.im.proto.ListRequest;
import cn.jpush.im.proto.ListUpdateRequest;
import cn.jpush.im.proto.LogSyncRequest;
import cn.jpush.im.proto.LoginRequest;
import cn.jpush.im.proto.MsgsQueryRequest;
import cn.jpush.im.proto.NameRequest;
import cn.jpush.im.proto.NicknameRequest;
import cn.jpush.im.proto.ProtoBody;
import cn.jpush.im.proto.ProtoBodyBuilder;
import cn.jpush.im.proto.ProtoExtension;
import cn.jpush.im.proto.ProtoHead;
import cn.jpush.im.proto.ProtoHeadBuilder;
import cn.jpush.im.proto.ProtoPacket;
import cn.jpush.im.proto.ProtoPacketBuilder;
import cn.jpush.im.proto.RelationshipVerifyRequest;
import cn.jpush.im.proto.SearchByUsernameRequest;
import cn.jpush.im.proto.SettingRequest;
import cn.jpush.im.proto.SizedListRequest;
import cn.jpush.im.proto.TextRequest;
import cn.jpush.im.proto.UserInfoRequest;
import cn.jpush.proto.common.utils.Logger;
import com.a.b.a.c;
import com.a.b.a.j;

public final class ImMessage {
	private static final String strings[] = {decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")

	};
	int type;
	int version;
	long timestamp;
	String text;
	/**
	 * The value -1 means no code. toString shows code, and detail with it, only when code is at
	 * least 0.
	 */
	int code = -1;
	String detail;
	ProtoExtension extension;
	/**
	 * Its runtime class must match type, because toProto casts it to that type's request class,
	 * for example TextRequest for type 2. A mismatch throws ClassCastException.
	 */
	Object payload;

	// The version argument is ignored; outgoing messages always carry version 1.
	public ImMessage(int type, int version, long timestamp, String text, Object body) {
		this.type = type;
		this.version = 1;
		this.timestamp = timestamp;
		this.text = text;
		this.payload = body;
	}

	/**
	 * Parse failures from ProtoPacket.fromBytes propagate to the caller through the declared
	 * exception.
	 */
	public ImMessage(byte[] bytes) throws j {
		ProtoPacket proto = ProtoPacket.fromBytes(bytes);
		ProtoHead header = proto.getHead();
		ProtoBody payload = proto.getBody();
		type = header.getType();
		version = header.getVersion();
		timestamp = header.getTimestamp();
		// text stays null when the head carries none.
		if (header.getText() != null) {
			text = header.getText().b();
		}
		extension = payload.getExtension();
		// Only the body field named by the type is kept, and every other body field is ignored.
		switch (type) {
			case 1 : {
				this.payload = payload.getLogin();
				break;
			}
			case 2 : {
				this.payload = payload.getText();
				break;
			}
			case 3 : {
				this.payload = payload.getLogSync();
				break;
			}
			case 4 : {
				this.payload = payload.getName();
				break;
			}
			case 5 : {
				this.payload = payload.getUserInfo();
				break;
			}
			case 6 : {
				this.payload = payload.getIdQuery();
				break;
			}
			case 7 : {
				this.payload = payload.getNickname();
				break;
			}
			case 8 : {
				this.payload = payload.getSetting();
				break;
			}
			case 9 : {
				this.payload = payload.getAck();
				break;
			}
			case 10 : {
				this.payload = payload.getListUpdate();
				break;
			}
			case 11 : {
				this.payload = payload.getSizedList();
				break;
			}
			case 12 : {
				this.payload = payload.getMsgsQuery();
				break;
			}
			case 13 : {
				this.payload = payload.getRelationshipVerify();
				break;
			}
			case 14 : {
				this.payload = payload.getAddFriend();
				break;
			}
			case 15 : {
				this.payload = payload.getFriendList();
				break;
			}
			case 16 : {
				this.payload = payload.getSearchByUsername();
				break;
			}
			case 18 : {
				this.payload = payload.getListRequest();
				break;
			}
			case 19 : {
				this.payload = payload.getBulkFetch();
				break;
			}
			// Type 17 and any number outside the table print a notice and leave payload null, so
			// toProto later writes a body with no request field.
			default : {
				String msg = new StringBuilder(strings[1]).append(type).toString();
				System.out.println(new StringBuilder(strings[0]).append(msg).toString());
				this.payload = null;
				break;
			}
		}
	}

	public final ProtoPacket toProto() {
		ProtoHeadBuilder headerbd = ProtoHead.newBuilder().setType(type).setVersion(version).setTimestamp(timestamp);
		// Null, empty and whitespace-only text are all left out of the head.
		if ((text != null) && (!("".equalsIgnoreCase(text.trim())))) {
			headerbd.setText(c.a(text));
		}
		ProtoPacketBuilder msgbd = ProtoPacket.newBuilder().setHead(headerbd.build());
		ProtoBodyBuilder payloadbd = ProtoBody.newBuilder();


		int msgtype = type;
		Object payload = this.payload;
		ProtoExtension extension = this.extension;

		// In the shown code the extension is set only when a message is decoded from bytes, so
		// messages built with the other constructor carry none.
		if (extension != null) {
			payloadbd.setExtension(extension);
		}

		// With a null payload the body stays empty apart from any extension.
		if (payload != null) {
			switch (msgtype) {
				case 1 : {
					payloadbd.setLogin(((LoginRequest) payload));
					break;
				}
				case 2 : {
					payloadbd.setText(((TextRequest) payload));
					break;
				}
				case 3 : {
					payloadbd.setLogSync(((LogSyncRequest) payload));
					break;
				}
				case 4 : {
					payloadbd.setName(((NameRequest) payload));
					break;
				}
				case 5 : {
					payloadbd.setUserInfo(((UserInfoRequest) payload));
					break;
				}
				case 6 : {
					payloadbd.setIdQuery(((IdQueryRequest) payload));
					break;
				}
				case 7 : {
					payloadbd.setNickname(((NicknameRequest) payload));
					break;
				}
				case 8 : {
					payloadbd.setSetting(((SettingRequest) payload));
					break;
				}
				case 9 : {
					payloadbd.setAck(((AckRequest) payload));
					break;
				}
				case 10 : {
					payloadbd.setListUpdate(((ListUpdateRequest) payload));
					break;
				}
				case 11 : {
					payloadbd.setSizedList(((SizedListRequest) payload));
					break;
				}
				case 12 : {
					payloadbd.setMsgsQuery(((MsgsQueryRequest) payload));
					break;
				}
				case 13 : {
					payloadbd.setRelationshipVerify(((RelationshipVerifyRequest) payload));
					break;
				}
				case 14 : {
					payloadbd.setAddFriend(((AddFriendRequest) payload));
					break;
				}
				case 15 : {
					payloadbd.setFriendList(((FriendListRequest) payload));
					break;
				}
				case 16 : {
					payloadbd.setSearchByUsername(((SearchByUsernameRequest) payload));
					break;
				}
				case 18 : {
					payloadbd.setListRequest(((ListRequest) payload));
					break;
				}
				case 19 : {
					payloadbd.setBulkFetch(((BulkFetchRequest) payload));
					break;
				}
				// An unlisted type with a payload is logged and the payload dropped, but the
				// packet is still built and returned.
				default : {
					Logger.log(new StringBuilder(strings[2]).append(msgtype).toString());
					break;
				}
			}
		}

		msgbd.setBody(payloadbd.build());

		return msgbd.build();
	}

	public final int getType() {
		return type;
	}
	@Override
	public final String toString() {
		// code and detail appear only when code is at least 0, and the payload part appears only
		// when payload is non-null.
		return new StringBuilder(strings[7]).append(type).append(strings[4]).append(version).append(strings[8]).append(timestamp).append(strings[6]).append(text).append((code >= 0) ? new StringBuilder(strings[3]).append(code).toString() : "").append(((code >= 0) && (detail != null)) ? new StringBuilder(strings[9]).append(detail).toString() : "").append((payload == null) ? "" : new StringBuilder(strings[5]).append(payload.toString()).toString()).toString();
	}

	// Reverses the XOR obfuscation applied to this class's string literals.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 112;
					break;
				case 1:
					key = 4;
					break;
				case 2:
					key = 121;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 123;
					break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		return new String(chars).intern();
	}
}

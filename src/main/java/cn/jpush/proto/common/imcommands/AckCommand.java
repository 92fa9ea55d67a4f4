/*
 * Builds an acknowledgement request that carries userId and wraps it as message type 9, the number
 * BaseCommand.create maps to this class.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.AckRequest;
import com.a.a.a.a.a_2;

public class AckCommand extends BaseCommand {

    @a_2
    long userId;

    @Override
    final ImMessage buildPacket(long sessionTag, String text) {
        AckRequest proto = AckRequest.newBuilder().setUserId(userId).build();
        ImMessage msg = new ImMessage(9, 1, sessionTag, text, proto);
        return msg;
    }
}

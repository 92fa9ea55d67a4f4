/*
 * Builds an id query request holding userId and wraps it as message type 6, with sessionTag and
 * the caller's text in the header.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.IdQueryRequest;
import cn.jpush.im.proto.IdQueryRequestBuilder;
import com.a.a.a.a.a_2;

public class IdQueryCommand extends BaseCommand {
    @a_2
    long userId;

    @Override
    final ImMessage buildPacket(long sessionTag, String text) {
        IdQueryRequestBuilder builder = IdQueryRequest.newBuilder().setUserId(userId);
        ImMessage msg = new ImMessage(6, 1, sessionTag, text, builder.build());
        return msg;
    }
}

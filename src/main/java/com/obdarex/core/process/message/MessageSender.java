package com.obdarex.core.process.message;

import com.obdarex.core.process.event.MessageListPacket;

/**
 * A chat message to send, as the screens hand it to the processor.
 */
public class MessageSender extends MessageListPacket {
}

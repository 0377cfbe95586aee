package com.velleren.cashin.ModelClass;

import java.util.Objects;

/**
 * One SMS of the inbox, as MessageAdepter shows it. dateTime is epoch milliseconds as text, and
 * status is "read" or "unread".
 */
public class MessageClass {
    private final int messageId;
    private final String sender, messageText, dateTime, status;

    public MessageClass(int messageId, String sender, String messageText, String dateTime, String status) {
        this.messageId = messageId;
        this.sender = sender;
        this.messageText = messageText;
        this.dateTime = dateTime;
        this.status = status;
    }

    public int getMessageId() { return messageId; }
    public String getSender() { return sender; }
    public String getMessageText() { return messageText; }
    public String getDateTime() { return dateTime; }
    public String getStatus() { return status; }

    /**
     * Equal contents, so MessageAdepter's diff rebinds only rows that changed.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof MessageClass)) {
            return false;
        }
        MessageClass message = (MessageClass) other;
        return messageId == message.messageId && Objects.equals(sender, message.sender)
                && Objects.equals(messageText, message.messageText)
                && Objects.equals(dateTime, message.dateTime) && Objects.equals(status, message.status);
    }

    @Override
    public int hashCode() {
        return Objects.hash(messageId, sender, messageText, dateTime, status);
    }
}

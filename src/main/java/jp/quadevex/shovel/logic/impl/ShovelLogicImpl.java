/*
 * Business logic for a short-message service: it turns typed status text into a command, and it
 * stores and queries statuses, direct messages, friendships, favorites, devices and dedicated
 * clients. Every DAO, entity and queue is fetched from the S2Container on each call, so the
 * container must be set before any other method runs. Each write builds an entity, writes it
 * through its DAO unless delayCommit is true, and then pushes an IDelayExecutorContext onto the
 * DelayExecutorQueue. With delayCommit true the context is flagged for commit and given a server
 * name instead. A HashMap of dedicated clients keyed by text sits in front of the client DAO as a
 * cache.
 */
package jp.quadevex.shovel.logic.impl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.quadevex.shovel.DelayExecutionType;
import jp.quadevex.shovel.RepliesType;
import jp.quadevex.shovel.SortOrderType;
import jp.quadevex.shovel.SortType;
import jp.quadevex.shovel.StatusType;
import jp.quadevex.shovel.dao.IDedicatedClientDao;
import jp.quadevex.shovel.dao.IDeviceDao;
import jp.quadevex.shovel.dao.IDirectMessageDao;
import jp.quadevex.shovel.dao.IFavoriteDao;
import jp.quadevex.shovel.dao.IFriendshipCustomDao;
import jp.quadevex.shovel.dao.IFriendshipDao;
import jp.quadevex.shovel.dao.IStatusDao;
import jp.quadevex.shovel.device.IDelayExecutorContext;
import jp.quadevex.shovel.entity.IDedicatedClient;
import jp.quadevex.shovel.entity.IDevice;
import jp.quadevex.shovel.entity.IDirectMessage;
import jp.quadevex.shovel.entity.IFavorite;
import jp.quadevex.shovel.entity.IFriendship;
import jp.quadevex.shovel.entity.IStatus;
import jp.quadevex.shovel.entity.IStatusWrapper;
import jp.quadevex.shovel.exception.ApplicationException;
import jp.quadevex.shovel.logic.IShovelLogic;
import jp.quadevex.shovel.thread.DelayExecutorQueue;
import jp.quadevex.shovel.util.ShovelUtil;

import org.seasar.framework.container.S2Container;

/**
 * Holds no state of its own except the container reference and the client cache; everything else
 * is read from DAOs per call.
 */
public class ShovelLogicImpl implements IShovelLogic {

    /**
     * Command and markup patterns recognized in status text. The id is separate from the ordinal:
     * values() yields declaration order, not id order. That order matters because parseStatus lets
     * a later type replace an earlier one found at the same offset.
     */
    public enum StatusTokenType {
        /**
         * Unanchored, so it can match anywhere in the text and more than once; every other pattern
         * is anchored at the start of the text.
         */
        URL(0, "https?://[a-zA-Z0-9/_.?#&;=$+:@%~,\\-]+"),
        /**
         * Group 1 is the addressed name and group 2 is the rest, with its leading whitespace.
         */
        REPLY(1, "^\\s*@([^\\s]+)(\\s+.*)?$"),
        /**
         * Exactly one non-space character must precede the @, so ".@bob hi" matches with group 1
         * "bob".
         */
        OPEN_REPLY(2, "^[^\\s]@([^\\s]+)(\\s+.*)?$"),
        /**
         * Group 1 is the recipient, group 2 the rest with its whitespace, and group 3 the message
         * without it, or null when no text follows the name.
         */
        DIRECT_MESSAGE1(4, "^\\s*d\\s+([^\\s]+)(\\s+(.*))?$"),
        DIRECT_MESSAGE2(5, "^\\s*m\\s+([^\\s]+)(\\s+(.*))?$"),
        DIRECT_MESSAGE3(6, "^\\s*t\\s+([^\\s]+)(\\s+(.*))?$"),
        /**
         * Requires whitespace after "fav", so "fav x" is not also caught by FOLLOW2, whose "f"
         * must be followed directly by whitespace.
         */
        FAVORITES(7, "^\\s*fav\\s+([^\\s]+)\\s*$"),
        FOLLOW1(9, "^\\s*follow\\s+([^\\s]+)\\s*$"),
        FOLLOW2(10, "^\\s*f\\s+([^\\s]+)\\s*$"),
        LEAVE1(12, "^\\s*leave\\s+([^\\s]+)\\s*$"),
        LEAVE2(13, "^\\s*l\\s+([^\\s]+)\\s*$"),
        /**
         * Needs a name after "on"; a bare "on" is left to WAKE1, and "off" without a name is left
         * to SLEEP1.
         */
        NOTIFY_ON(8, "^\\s*on\\s+([^\\s]+)\\s*$"),
        NOTIFY_OFF(11, "^\\s*off\\s+([^\\s]+)\\s*$"),
        SLEEP1(14, "^\\s*off\\s*$"),
        SLEEP2(15, "^\\s*sleep\\s*$"),
        SLEEP3(16, "^\\s*stop\\s*$"),
        WAKE1(17, "^\\s*on\\s*$"),
        WAKE2(18, "^\\s*wake\\s*$"),
        ;
        /**
         * Match-time values are not kept here; StatusToken carries those.
         */
        int id_;
        String pattern_;

        StatusTokenType(int i, String pattern) {
            id_ = i;
            pattern_ = pattern;
        }

        /**
         * get id of this token type.
         */
        public int getId() {
            return id_;
        }

        /**
         * get regex pattern String of this token type.
         */
        public String getPattern() {
            return pattern_;
        }
    }

    /**
     * One regex match: which type matched, the match span in the status text, and every capture
     * group.
     */
    class StatusToken {
        //StatusToken type
        StatusTokenType type_;
        //start position of reserved word
        int start_;
        //end position of reserved word
        int end_;
        //Matcher.group(0) .. Matcher.group(groupCount)
        String[] regs_;

        /**
         * Set StatusToken type.
         * 
         * @param type of StatusToken; e.g. StatusTokenType.URL
         *         StatusTokenType.REPLY
         */
        public void setType(StatusTokenType type) {
            type_ = type;
        }

        /**
         * get StatusToken type .
         */
        public StatusTokenType getType() {
            return type_;
        }

        /**
         * Set start position of reserved word.
         */
        public void setStart(int start) {
            start_ = start;
        }

        /**
         * get start position of reserved word.
         */
        public int getStart() {
            return start_;
        }

        /**
         * Set end position of reserved word.
         */
        public void setEnd(int end) {
            end_ = end;
        }

        /**
         * get end position of reserved word.
         */
        public int getEnd() {
            return end_;
        }

        /**
         * get reserved word length.
         */
        public int getLength() {
            // Span length of the whole match, e.g. start 0 and end 5 give 5.
            return end_ - start_;
        }

        /**
         * set all matched groups, group(0) first.
         */
        public void setRegs(List<String> regList) {
            // Index 0 is the whole match; a group that did not participate is stored as null.
            regs_ = regList.toArray(new String[regList.size()]);
        }

        /**
         * get all matched groups, group(0) first.
         */
        public String[] getRegs() {
            return regs_;
        }
    }

    /**
     * Adds one token per match of pattern to tokenMap, keyed by match start offset, and returns
     * the map. A null map is replaced by a fresh TreeMap, so callers can start a collection from
     * null.
     */
    SortedMap<Long, StatusToken> parseStatus(final String data,
            StatusTokenType type, String pattern, SortedMap<Long, StatusToken> tokenMap) {
        if (tokenMap == null) {
            tokenMap = new TreeMap<Long, StatusToken>();
        }
        // The pattern is compiled on every call; no compiled Pattern is cached.
        Matcher matcher = Pattern.compile(pattern).matcher(data);
        while (matcher.find()) {
            StatusToken token = new StatusToken();
            token.setType(type);
            token.setStart(matcher.start());
            token.setEnd(matcher.end());
            // Groups 0 through groupCount inclusive, so a pattern with two groups yields three
            // entries.
            int groupCount = matcher.groupCount();
            List<String> regs = new ArrayList<String>();
            for (int i = 0; i <= groupCount; i++) {
                regs.add(matcher.group(i));
            }
            token.setRegs(regs);
            // A match at an offset already in the map replaces the earlier token. This is how an
            // anchored command at offset 0 replaces a URL token that also starts at 0.
            tokenMap.put(new Long(matcher.start()), token);
        }
        return tokenMap;
    }

    /**
     * parse StatusString.
     * 
     * if status === "@someone I was faking it. :)"
     * match pattern is "^\\s*@([^\\s]+)(\\s+.*)?$"
     * then group[1] = someone , group[2] = " I was faking it. :)"
     */
    public IStatusWrapper parseStatus(String status) {
        // Null or empty text yields null rather than a wrapper.
        if (status == null || status.length() <= 0) {
            return null;
        }
        // Shared across all token types so that the tokens come out ordered by start offset.
        SortedMap<Long, StatusToken> tokenMap = new TreeMap<Long, StatusToken>();
        // Runs every pattern over the whole text, in enum declaration order.
        for (StatusTokenType statusTokenType : StatusTokenType.values()) {
            String pattern = statusTokenType.getPattern();
            parseStatus(status, statusTokenType, pattern, tokenMap);
        }

        // A new wrapper defaults to a plain STATUS whose text is the full input; the loop below
        // changes this only for command tokens.
        IStatusWrapper statusWrapper = (IStatusWrapper) getContainer().getComponent(IStatusWrapper.class);
        statusWrapper.setStatusType(StatusType.STATUS);
        statusWrapper.setText(status);
        // Tokens sorted by start offset; tokens[0] is the one nearest the start of the text.
        StatusToken[] tokens = tokenMap.values().toArray(new StatusToken[tokenMap.size()]);
        if (tokens != null && tokens.length > 0) {
            for (StatusToken token : tokens) {
                switch (token.getType()) {
                    // Falls through into REPLY once the open flag is set, so both reply forms
                    // record the addressed name.
                    case OPEN_REPLY:
                        statusWrapper.setOpen(true);
                    case REPLY:
                        // For "@bob hi", group 1 is "bob", which becomes the foreign key; the text
                        // stays the full status.
                        statusWrapper.setForeignKey(tokens[0].getRegs()[1]);
                        break;
                    // For "d bob hello" the groups are ["d bob hello", "bob", " hello", "hello"],
                    // giving foreign key "bob", text "hello" and type DIRECT_MESSAGE.
                    case DIRECT_MESSAGE1:
                    case DIRECT_MESSAGE2:
                    case DIRECT_MESSAGE3:
                        statusWrapper.setForeignKey(tokens[0].getRegs()[1]);
                        statusWrapper.setText(tokens[0].getRegs()[3]);
                        statusWrapper.setStatusType(StatusType.DIRECT_MESSAGE);
                        break;
                    case FAVORITES:
                        statusWrapper.setForeignKey(tokens[0].getRegs()[1]);
                        statusWrapper.setStatusType(StatusType.FAVORITE);
                        break;
                    case FOLLOW1:
                    case FOLLOW2:
                        statusWrapper.setForeignKey(tokens[0].getRegs()[1]);
                        statusWrapper.setStatusType(StatusType.FOLLOW);
                        break;
                    case LEAVE1:
                    case LEAVE2:
                        statusWrapper.setForeignKey(tokens[0].getRegs()[1]);
                        statusWrapper.setStatusType(StatusType.LEAVE);
                        break;
                    case NOTIFY_ON:
                        statusWrapper.setForeignKey(tokens[0].getRegs()[1]);
                        statusWrapper.setStatusType(StatusType.NOTIFY_ON);
                        break;
                    case NOTIFY_OFF:
                        statusWrapper.setForeignKey(tokens[0].getRegs()[1]);
                        statusWrapper.setStatusType(StatusType.NOTIFY_OFF);
                        break;
                    // Bare-word commands have no name group, so no foreign key is set.
                    case SLEEP1:
                    case SLEEP2:
                    case SLEEP3:
                        statusWrapper.setStatusType(StatusType.SLEEP);
                        break;
                    case WAKE1:
                    case WAKE2:
                        statusWrapper.setStatusType(StatusType.WAKE);
                        break;
                }
            }
        }
        // Returns a non-null wrapper whenever the input is non-empty, even if nothing matched.
        return statusWrapper;
    }

    public IStatus getStatus(long statusId) {
        return getStatusDao().find(statusId);
    }

    /**
     * Looks up the newest status of one user.
     */
    public IStatus getRecent(long userId) {
        return getStatusDao().findRecent(userId);
    }

    /**
     * Two lookups: one for the latest status of each user, then a refetch of those statuses by id,
     * sorted by status id descending.
     */
    public IStatus[] getRecents(long[] userIds) {
        // Asks for as many results as there are user ids, at most one per user.
        IStatus[] statuses = getStatusDao().findAllRecent(userIds, 0, userIds.length);
        if (statuses != null && statuses.length > 0) {
            long[] statusIds = new long[statuses.length];
            int i = 0;
            for (IStatus status : statuses) {
                statusIds[i++] = status.getStatusId();
            }
            return getStatusDao().findAll(statusIds, SortType.STATUS_ID, SortOrderType.DESC, 0, statusIds.length);
        }
        // A null or empty first result is returned as it is, without the second query.
        return statuses;
    }

    public IStatus[] getFavorites(long userId, int offset, int limit) {
        return getStatusDao().findAllFavorite(userId, offset, limit);
    }

    public IStatus[] getStatuses(int offset, int limit) {
        // A null id filter makes the list cover all statuses, newest id first.
        return getStatusDao().findAll(null, SortType.STATUS_ID, SortOrderType.DESC, offset, limit);
    }

    public IStatus[] getStatuses(long sinceId, int limit) {
        return getStatusDao().findAllBySinceId(sinceId, limit);
    }

    /**
     * since is an RFC 2822 date string; parsing it to milliseconds can throw ApplicationException
     * before any query runs.
     */
    public IStatus[] getStatuses(String since, boolean useRemoved, int limit)
            throws ApplicationException {
        long sinceTime = ShovelUtil.parseRFC2822DateTime(since);
        return getStatusDao().findAllBySinceTime(sinceTime, useRemoved, limit);
    }

    public IStatus[] getStatuses(SortType sortType, SortOrderType sortOrderType,
            int limit) {
        return getStatusDao().findAll(null, sortType, sortOrderType, 0, limit);
    }

    /**
     * withFriends picks the timeline of the user and their friends, filtered by repliesType;
     * otherwise only the user's own statuses are read, and repliesType is ignored.
     */
    public IStatus[] getStatuses(long userId, boolean withFriends,
            RepliesType repliesType, int offset, int limit) {
        if (withFriends) {
            return getStatusDao().findAllWithFriends(userId, repliesType, offset, limit);
        } else {
            return getStatusDao().findAllSingle(userId, offset, limit);
        }
    }

    /**
     * Same choice as the offset overload, bounded by a parsed RFC 2822 time instead of an offset.
     */
    public IStatus[] getStatuses(long userId, boolean withFriends,
            RepliesType repliesType, String since, int limit)
            throws ApplicationException {
        long sentTime = ShovelUtil.parseRFC2822DateTime(since);
        if (withFriends) {
            return getStatusDao().findAllWithFriendsSinceTime(userId, repliesType, sentTime, limit);
        } else {
            return getStatusDao().findAllSingleSinceTime(userId, sentTime, limit);
        }
    }

    public IStatus[] getReplies(long userId, int offset, int limit) {
        return getStatusDao().findAllReply(userId, offset, limit);
    }

    /**
     * Builds a status and either inserts it now or leaves the insert to the delayed context. In
     * both cases an UPDATE_STATUS context is queued and the entity is returned.
     */
    public IStatus updateStatus(String body, String location, String source,
            long referenceSenderId, boolean open, long senderId,
            boolean delayCommit) throws ApplicationException {
        // A non-positive sender or an empty body is rejected before anything is built or written.
        if (senderId <= 0) {
            throw new ApplicationException("");
        }
        if (body == null || body.length() <= 0) {
            throw new ApplicationException("");
        }
        // A missing source defaults to "web".
        if (source == null || source.length() <= 0) {
            source = "web";
        }

        // The reference is the reply target's latest status at posting time; it stays 0 when there
        // is no target or that user has no status.
        long referenceId = 0l;
        if (referenceSenderId > 0) {
            IStatus reference = getStatusDao().findRecent(referenceSenderId);
            if (reference != null) {
                referenceId = reference.getStatusId();
            }
        }
        // strip line breaks from body
        body = body.replaceAll("\\r?\\n", "");
        long sentTime = Calendar.getInstance().getTimeInMillis();

        // Sent time is the current clock in milliseconds.
        IStatus status = (IStatus) getContainer().getComponent(IStatus.class);
        status.setBody(body);
        status.setLocation(location);
        status.setSource(source);
        status.setReferenceId(referenceId);
        status.setReferenceSenderId(referenceSenderId);
        status.setSenderId(senderId);
        status.setSentTime(sentTime);
        status.setOpen(open);

        IDelayExecutorContext context = (IDelayExecutorContext) getContainer().getComponent(IDelayExecutorContext.class);
        context.setDelayExecutionType(DelayExecutionType.UPDATE_STATUS);
        context.setStatus(status);

        // With delayCommit the status is not inserted here; the context carries it and is marked
        // for commit with this server's name.
        if (delayCommit) {
            context.initServerName();
            context.setCommit(delayCommit);
        } else {
            getStatusDao().insert(status);
        }

        // The context is queued in both branches, so the queue sees every post whether or not it
        // is already stored.
        DelayExecutorQueue queue = (DelayExecutorQueue) getContainer().getComponent(DelayExecutorQueue.class);
        queue.pushContext(context);

        return status;
    }

    /**
     * Always an immediate insert: delayCommit is fixed to false.
     */
    public void receiveStatus(String body, String location, String source,
            long referenceSenderId, boolean open, long senderId)
            throws ApplicationException {
        updateStatus(body, location, source, referenceSenderId, open, senderId, false);
    }

    /**
     * Package-private counter bump on the status, called when a favorite is stored.
     */
    int incrementGivenFavorites(long statusId) {
        return getStatusDao().updateIncrementGivenFavorites(statusId);
    }

    public int decrementGivenFavorites(long statusId) {
        return getStatusDao().updateDecrementGivenFavorites(statusId);
    }

    /**
     * Soft delete that stamps a removed time instead of deleting the row.
     */
    public int destroyStatus(long statusId, boolean delayCommit)
            throws ApplicationException {
        long removedTime = Calendar.getInstance().getTimeInMillis();
        // Stays 1 when the status is not found or the write is delayed; only an immediate update
        // returns the DAO's row count.
        int result = 1;
        IStatus status = getStatusDao().find(statusId);
        if (status != null) {
            IDelayExecutorContext context = (IDelayExecutorContext) getContainer().getComponent(IDelayExecutorContext.class);
            context.setDelayExecutionType(DelayExecutionType.DESTROY_STATUS);
            context.setStatus(status);
            if (delayCommit) {
                context.initServerName();
                context.setCommit(delayCommit);
            } else {
                // The removed time is the clock when this method was entered.
                result = getStatusDao().updateRemovedTime(statusId, removedTime);
            }
            DelayExecutorQueue queue = (DelayExecutorQueue) getContainer().getComponent(DelayExecutorQueue.class);
            queue.pushContext(context);
        }
        return result;
    }

    /**
     * Delegates to the status DAO's reference update, keyed by the given reference id.
     */
    public int clearStatusReference(long referenceId) {
        return getStatusDao().updateReference(referenceId);
    }

    public IDirectMessage getDirectMessage(long directMessageId) {
        return getDirectMessageDao().find(directMessageId);
    }

    /**
     * sent selects the user's sent messages rather than received ones.
     */
    public IDirectMessage[] getDirectMessages(long userId, boolean sent,
            int offset, int limit) {
        return getDirectMessageDao().findAll(userId, sent, offset, limit);
    }

    public IDirectMessage[] getDirectMessages(long userId, boolean sent,
            long sinceId, int limit) {
        return getDirectMessageDao().findAllSinceId(userId, sent, sinceId, limit);
    }

    /**
     * Parses since as an RFC 2822 date; a parse failure is thrown before the query.
     */
    public IDirectMessage[] getDirectMessages(long userId, boolean sent,
            String since, int limit) throws ApplicationException {
        long sentTime = ShovelUtil.parseRFC2822DateTime(since);
        return getDirectMessageDao().findAllSinceTime(userId, sent, sentTime,
                limit);
    }

    /**
     * Same flow as updateStatus: validate, default source to "web", build, insert unless
     * delayCommit, then queue a SEND_DIRECT_MESSAGE context.
     */
    public IDirectMessage createDirectMessage(String text, String source,
            long senderId, long recipientId, boolean delayCommit)
            throws ApplicationException {
        // Both sender and recipient must be positive ids, and the text non-empty.
        if (senderId <= 0 || recipientId <= 0) {
            throw new ApplicationException("");
        }
        if (text == null || text.length() <= 0) {
            throw new ApplicationException("");
        }
        if (source == null || source.length() <= 0) {
            source = "web";
        }

        long sentTime = Calendar.getInstance().getTimeInMillis();

        IDirectMessage directMessage = (IDirectMessage) getContainer().getComponent(IDirectMessage.class);
        directMessage.setText(text);
        directMessage.setRecipientId(recipientId);
        directMessage.setSenderId(senderId);
        directMessage.setSentTime(sentTime);
        directMessage.setSource(source);

        IDelayExecutorContext context = (IDelayExecutorContext) getContainer().getComponent(IDelayExecutorContext.class);
        context.setDelayExecutionType(DelayExecutionType.SEND_DIRECT_MESSAGE);
        context.setDirectMessage(directMessage);
        if (delayCommit) {
            context.initServerName();
            context.setCommit(delayCommit);
        } else {
            getDirectMessageDao().insert(directMessage);
        }

        DelayExecutorQueue queue = (DelayExecutorQueue) getContainer().getComponent(DelayExecutorQueue.class);
        queue.pushContext(context);

        return directMessage;
    }

    /**
     * sent chooses the sent or inbox side, both for the queued context type and for which removed
     * time the DAO stamps.
     */
    public int destroyDirectMessage(long directMessageId, boolean sent,
            boolean delayCommit) throws ApplicationException {
        long removedTime = Calendar.getInstance().getTimeInMillis();
        // As in destroyStatus, 1 is returned when the message is missing or the write is delayed.
        int result = 1;
        IDirectMessage directMessage = getDirectMessageDao().find(directMessageId);
        if (directMessage != null) {
            IDelayExecutorContext context = (IDelayExecutorContext) getContainer().getComponent(IDelayExecutorContext.class);
            context.setDelayExecutionType(sent ? DelayExecutionType.DESTROY_SENT : DelayExecutionType.DESTROY_INBOX);
            context.setDirectMessage(directMessage);
            if (delayCommit) {
                context.initServerName();
                context.setCommit(delayCommit);
            } else {
                result = getDirectMessageDao().updateRemovedTime(directMessageId, sent, removedTime);
            }
            DelayExecutorQueue queue = (DelayExecutorQueue) getContainer().getComponent(DelayExecutorQueue.class);
            queue.pushContext(context);
        }
        return result;
    }

    public IFriendship getFriendship(long activeId, long passiveId) {
        return getFriendshipDao().find(activeId, passiveId);
    }

    public IFriendship getFriendship(long activeId, String passiveId) {
        return getFriendshipDao().findByPassiveForeignKey(activeId, passiveId);
    }

    public IFriendship getFriendship(String activeId, long passiveId) {
        return getFriendshipDao().findByActiveForeignKey(activeId, passiveId);
    }

    public IFriendship[] getFriends(long activeId, int offset, int limit) {
        return getFriendshipDao().findAllFriends(activeId, offset, limit);
    }

    /**
     * A null or empty id list gives an empty array without querying.
     */
    public IFriendship[] getFriends(long activeId, long[] passiveIds) {
        if (passiveIds == null || passiveIds.length <= 0) {
            return new IFriendship[0];
        }
        return getFriendshipDao().findAllFriendsBy(activeId, passiveIds, 0, passiveIds.length);
    }

    /**
     * growl switches to the DAO's growl-specific follower query.
     */
    public IFriendship[] getFollowers(long passiveId, boolean growl, int offset,
            int limit) {
        if (growl) {
            return getFriendshipDao().findAllFollowersByGrowl(passiveId, offset, limit);
        } else {
            return getFriendshipDao().findAllFollowers(passiveId, offset, limit);
        }
    }

    public IFriendship[] getFollowers(long passiveId, String deviceType,
            int offset, int limit) {
        return getFriendshipDao().findAllFollowersByDevice(passiveId, deviceType, offset, limit);
    }

    /**
     * activeIds must be non-null, since its length is read directly as the query limit.
     */
    public IFriendship[] getFollowers(long passiveId, long[] activeIds) {
        return getFriendshipDao().findAllFollowersBy(passiveId, activeIds, 0, activeIds.length);
    }

    /**
     * The keyword searches go through the custom friendship DAO, not the main one.
     */
    public IFriendship[] searchFollowing(long activeId, String[] keywords,
            int offset, int limit) {
        return getFriendshipCustomDao().searchFollowing(activeId, keywords,
                offset, limit);
    }

    public IFriendship[] searchReciprocalFollow(long userId, String[] keywords,
            int offset, int limit) {
        return getFriendshipCustomDao().searchReciprocalFollow(userId, keywords,
                offset, limit);
    }

    public IFriendship[] searchFollowingOnly(long activeId, String[] keywords,
            int offset, int limit) {
        return getFriendshipCustomDao().searchFollowingOnly(activeId, keywords,
                offset, limit);
    }

    public IFriendship[] searchFollowersOnly(long passiveId, String[] keywords,
            int offset, int limit) {
        return getFriendshipCustomDao().searchFollowersOnly(passiveId, keywords,
                offset, limit);
    }

    /**
     * Returns the friendship rows between the pair in both directions, used below to tell the
     * forward row from the reverse one.
     */
    public IFriendship[] getRequests(long activeId, long passiveId) {
        return getFriendshipDao().find2WayRequests(activeId, passiveId);
    }

    public IFriendship[] getRequests(String activeId, long passiveId) {
        return getFriendshipDao().find2WayRequestsByForeignKey(activeId, passiveId);
    }

    public IFriendship[] getRequests(long passiveId, int offset, int limit) {
        return getFriendshipDao().findAllRequests(passiveId, offset, limit);
    }

    public int countPublicFriends(long activeId) {
        return getFriendshipDao().countPublicFriends(activeId);
    }

    public int countProtectFriends(long activeId) {
        return getFriendshipDao().countProtectFriends(activeId);
    }

    public int countAllFollowers(long passiveId) {
        return getFriendshipDao().countAllFollowers(passiveId);
    }

    public int countAcceptFollowers(long passiveId) {
        return getFriendshipDao().countAcceptFollowers(passiveId);
    }

    public int countRequestFollowers(long passiveId) {
        return getFriendshipDao().countRequestFollowers(passiveId);
    }

    /**
     * activeId follows passiveId. The forward row is created or revived, and it is accepted at
     * once when a live reverse row already exists. A FOLLOW_FRIEND context is then queued.
     */
    public IFriendship createFriendship(long activeId, long passiveId,
            boolean protect, boolean delayCommit) throws ApplicationException {
        if (activeId == passiveId) {
            throw new ApplicationException("");
        }

        // At most the forward row (passive side is passiveId) and the reverse row are expected.
        IFriendship[] friendships = getRequests(activeId, passiveId);
        IFriendship friend = null;
        IFriendship follower = null;
        for (IFriendship tmp : friendships) {
            if (tmp.getPassiveId() == passiveId) {
                friend = tmp;
            } else {
                follower = tmp;
            }
        }

        // One timestamp is shared by every row written in this call.
        long time = Calendar.getInstance().getTimeInMillis();
        boolean accept = false;
        // A reverse row that is not removed means passiveId already follows activeId, so the new
        // follow is accepted.
        if (follower != null && follower.getRemovedTime() == 0) {
            accept = true;
            if (protect && follower == null) {
                follower = createFriendship(activeId, passiveId, accept, time,
                        delayCommit);
                if (follower == null) {
                    throw new ApplicationException("");
                }
            }
        }

        // No forward row: create one, inserted now unless delayCommit.
        if (friend == null) {
            friend = createFriendship(activeId, passiveId, accept, time,
                    delayCommit);
            if (friend == null) {
                throw new ApplicationException("");
            }
        } else {
            long[] friendshipIds;
            // An existing forward row is revived, and so is a live reverse row, each with the same
            // accept flag and time and notify on.
            if (follower != null && follower.getRemovedTime() == 0) {
                friendshipIds = new long[]{friend.getFriendshipId(),
                        follower.getFriendshipId()};
            } else {
                friendshipIds = new long[]{friend.getFriendshipId()};
            }
            int result = updateFriendships(friendshipIds, accept, time, true, 0,
                    delayCommit);
            // Every id must report one updated row; under delayCommit updateFriendships reports
            // the full count, so this check passes.
            if (result != friendshipIds.length) {
                throw new ApplicationException("");
            }
            // Mirrors the revived values onto the in-memory row, because the DAO update does not
            // touch this object.
            friend.setAccept(accept);
            friend.setCreatedTime(time);
            friend.setNotify(true);
            friend.setRemovedTime(0);
        }

        IDelayExecutorContext context = (IDelayExecutorContext) getContainer().getComponent(IDelayExecutorContext.class);
        context.setDelayExecutionType(DelayExecutionType.FOLLOW_FRIEND);
        context.setFriend(friend);
        // No insert or update is skipped here; the flag only marks the context.
        if (delayCommit) {
            context.initServerName();
            context.setCommit(delayCommit);
        }

        DelayExecutorQueue queue = (DelayExecutorQueue) getContainer().getComponent(DelayExecutorQueue.class);
        queue.pushContext(context);

        return friend;
    }

    /**
     * Builds a friendship row with notify on, inserting it only when delayCommit is false.
     * Self-follow is rejected here too because acceptFriendship calls this directly.
     */
    IFriendship createFriendship(long activeId, long passiveId, boolean accept,
            long createdTime, boolean delayCommit) throws ApplicationException {
        if (activeId == passiveId) {
            throw new ApplicationException("");
        }

        IFriendship friendship = (IFriendship) getContainer().getComponent(IFriendship.class);
        friendship.setAccept(accept);
        friendship.setActiveId(activeId);
        friendship.setCreatedTime(createdTime);
        friendship.setNotify(true);
        friendship.setPassiveId(passiveId);
        if (!delayCommit) {
            getFriendshipDao().insert(friendship);
        }
        return friendship;
    }

    /**
     * Ends activeId following passiveId. The request lookup takes its arguments in (passiveId,
     * activeId) order, and rows are split by whether their passive side equals passiveId.
     */
    public IFriendship destroyFriendship(long activeId, long passiveId,
            boolean protect, boolean delayCommit) throws ApplicationException {

        IFriendship[] friendships = getRequests(passiveId, activeId);
        // More than two rows for the pair is treated as an inconsistent state.
        if (friendships == null || friendships.length > 2) {
            throw new ApplicationException("");
        }

        IFriendship friend = null;
        IFriendship follower = null;
        for (IFriendship tmp : friendships) {
            if (tmp.getPassiveId() == passiveId) {
                friend = tmp;
            } else {
                follower = tmp;
            }
        }

        // The row whose passive side is passiveId must exist.
        if (friend == null) {
            throw new ApplicationException("");
        }

        long time = Calendar.getInstance().getTimeInMillis();
        // Starts at the row count, so a delayed write in the else branch passes the count check
        // below.
        int result = friendships.length;
        // With protect and a reverse row present, both rows are cleared in one update: not
        // accepted, created time 0, notify off, removed now.
        if (follower != null && protect) {
            long[] friendshipIds = {friend.getFriendshipId(),
                    follower.getFriendshipId()};
            result = updateFriendships(friendshipIds, false, 0, false, time, delayCommit);
        } else {
            // Otherwise only the matched row is marked removed; the reverse row just loses its
            // accept flag.
            friend.setAccept(false);
            friend.setCreatedTime(0);
            friend.setNotify(false);
            friend.setRemovedTime(time);
            if (!delayCommit) {
                result = getFriendshipDao().update(friend);
                // Each update's count is added, so two rows updating one each makes 2, matching a
                // length of 2.
                if (follower != null) {
                    follower.setAccept(false);
                    result += getFriendshipDao().update(follower);
                }
            }
        }

        if (result != friendships.length) {
            throw new ApplicationException("");
        }

        // A LEAVE_FRIEND context is queued even when nothing was written because of delayCommit.
        IDelayExecutorContext context = (IDelayExecutorContext) getContainer().getComponent(IDelayExecutorContext.class);
        context.setDelayExecutionType(DelayExecutionType.LEAVE_FRIEND);
        context.setFriend(friend);
        if (delayCommit) {
            context.initServerName();
            context.setCommit(delayCommit);
        }

        DelayExecutorQueue queue = (DelayExecutorQueue) getContainer().getComponent(DelayExecutorQueue.class);
        queue.pushContext(context);

        return friend;
    }

    /**
     * Under delayCommit nothing is written and the id count is returned, so callers comparing the
     * result with the id count treat the delayed write as a success.
     */
    int updateFriendships(long[] friendshipIds, boolean accept,
            long createdTime, boolean notify, long removedTime,
            boolean delayCommit) {
        int result;
        if (!delayCommit) {
            result = getFriendshipDao().updateAll(friendshipIds, accept,
                    createdTime, notify, removedTime);
        } else {
            result = friendshipIds.length;
        }
        return result;
    }

    /**
     * Notify flag for one pair by user id; the overload below keys passiveId by foreign key.
     */
    public int updateFriendshipNotify(long activeId, long passiveId,
            boolean notify) {
        return getFriendshipDao().updateNotifyByUserId(activeId, passiveId,
                notify);
    }

    public int updateFriendshipNotify(long activeId, String passiveId,
            boolean notify) {
        return getFriendshipDao().updateNotifyByForeignKey(activeId, passiveId,
                notify);
    }

    /**
     * The row must exist and exactly one row must be updated. The returned object is the row as
     * read before the update; this method does not set its notify field.
     */
    public IFriendship updateNotification(long activeId, long passiveId,
            boolean notify) throws ApplicationException {
        IFriendship friendship = getFriendship(activeId, passiveId);
        if (friendship == null) {
            throw new ApplicationException("");
        }
        int result = updateFriendshipNotify(activeId, passiveId, notify);
        if (result != 1) {
            throw new ApplicationException("");
        }
        return friendship;
    }

    public IFriendship updateNotification(long activeId, String passiveId,
            boolean notify) throws ApplicationException {
        IFriendship friendship = getFriendship(activeId, passiveId);
        if (friendship == null) {
            throw new ApplicationException("");
        }
        int result = updateFriendshipNotify(activeId, passiveId, notify);
        if (result != 1) {
            throw new ApplicationException("");
        }
        return friendship;
    }

    /**
     * activeId's pending request to passiveId is accepted: the reverse row is created if missing,
     * then the request row is set accepted, stamped now, notify on, not removed. No delay context
     * is queued.
     */
    public IFriendship acceptFriendship(long activeId, long passiveId,
            boolean delayCommit) throws ApplicationException {
        IFriendship[] friendships = getRequests(activeId, passiveId);
        if (friendships == null) {
            throw new ApplicationException("");
        }

        IFriendship friend = null;
        IFriendship follower = null;
        // The row whose active side is activeId is the request; the other is the reverse row.
        for (IFriendship tmp : friendships) {
            if (tmp.getActiveId() == activeId) {
                follower = tmp;
            } else {
                friend = tmp;
            }
        }

        // Without a request row there is nothing to accept.
        if (follower == null) {
            throw new ApplicationException("");
        }

        long time = Calendar.getInstance().getTimeInMillis();
        long[] friendshipIds = {follower.getFriendshipId()};
        // The reverse row passiveId to activeId is created already accepted, inserted unless
        // delayCommit.
        if (friend == null) {
            friend = createFriendship(passiveId, activeId, true, time,
                    delayCommit);
            if (friend == null) {
                throw new ApplicationException("");
            }
        }

        // Only the request row is updated here; a reverse row that already existed is left as it
        // is.
        int result = updateFriendships(friendshipIds, true, time, true, 0,
                delayCommit);
        if (result != friendshipIds.length) {
            throw new ApplicationException("");
        }

        // Returns the request row as read, without the values just written to it.
        return follower;
    }

    /**
     * Refuses the activeId to passiveId request. The request row must exist. It, and any reverse
     * row, are cleared: not accepted, created time 0, notify off, removal time set. At most two
     * rows are allowed between the pair.
     */
    public IFriendship denyFriendship(long activeId, long passiveId,
            boolean delayCommit) throws ApplicationException {
        // Looks up rows with the arguments in (passiveId, activeId) order, then splits them by
        // whether their active side equals activeId.
        IFriendship[] friendships = getRequests(passiveId, activeId);
        if (friendships == null || friendships.length > 2) {
            throw new ApplicationException("");
        }

        IFriendship friend = null;
        IFriendship follower = null;
        for (IFriendship tmp : friendships) {
            if (tmp.getActiveId() == activeId) {
                follower = tmp;
            } else {
                friend = tmp;
            }
        }

        if (follower == null) {
            throw new ApplicationException("");
        }

        // The request row comes first; the reverse row is added only when present.
        long[] friendshipIds;
        if (friend == null) {
            friendshipIds = new long[]{follower.getFriendshipId()};
        } else {
            friendshipIds = new long[]{follower.getFriendshipId(),
                    friend.getFriendshipId()};
        }

        long time = Calendar.getInstance().getTimeInMillis();
        // Both rows get accept false, created time 0, notify off and removed time now; under
        // delayCommit no row is written.
        int result = updateFriendships(friendshipIds, false, 0, false, time,
                delayCommit);
        if (result != friendshipIds.length) {
            throw new ApplicationException("");
        }

        return follower;
    }

    public IFavorite getFavorite(long statusId, long userId) {
        return getFavoriteDao().findFavorite(statusId, userId);
    }

    /**
     * statusIds must be non-null; its length is the limit, so at most one favorite per status.
     */
    public IFavorite[] getFavorites(long[] statusIds, long userId) {
        return getFavoriteDao().findAllFavorite(statusIds, userId, statusIds.length);
    }

    public IFavorite[] getFavoritesByStatus(long statusId, int limit) {
        return getFavoriteDao().findAllFavoriteByStatus(statusId, limit);
    }

    public IFavorite[] getFavoritesByStatuses(long[] statusIds, int limit) {
        return getFavoriteDao().findAllFavoriteByStatuses(statusIds, limit);
    }

    /**
     * Builds a favorite stamped now and queues a CREATE_FAVORITE context. The status counter and
     * the favorite row are written together only when delayCommit is false.
     */
    public IFavorite createFavorite(long statusId, long userId,
            boolean delayCommit) throws ApplicationException {
        long createdTime = Calendar.getInstance().getTimeInMillis();

        IFavorite favorite = (IFavorite) getContainer().getComponent(IFavorite.class);
        favorite.setCreatedTime(createdTime);
        favorite.setStatusId(statusId);
        favorite.setUserId(userId);

        IDelayExecutorContext context = (IDelayExecutorContext) getContainer().getComponent(IDelayExecutorContext.class);
        context.setDelayExecutionType(DelayExecutionType.CREATE_FAVORITE);
        context.setFavorite(favorite);
        if (delayCommit) {
            context.initServerName();
            context.setCommit(delayCommit);
        } else {
            // The counter is bumped before the insert; the two calls are separate DAO operations.
            incrementGivenFavorites(statusId);
            getFavoriteDao().insert(favorite);
        }

        DelayExecutorQueue queue = (DelayExecutorQueue) getContainer().getComponent(DelayExecutorQueue.class);
        queue.pushContext(context);

        return favorite;
    }

    /**
     * As with the other destroy methods, 1 is returned when the favorite is missing or the delete
     * is delayed.
     */
    public int destroyFavorite(long statusId, long userId, boolean delayCommit)
            throws ApplicationException {
        int result = 1;
        IFavorite favorite = getFavoriteDao().findFavorite(statusId, userId);
        if (favorite != null) {
            IDelayExecutorContext context = (IDelayExecutorContext) getContainer().getComponent(IDelayExecutorContext.class);
            context.setDelayExecutionType(DelayExecutionType.DESTROY_FAVORITE);
            context.setFavorite(favorite);
            if (delayCommit) {
                context.initServerName();
                context.setCommit(delayCommit);
            } else {
                // The counter is lowered before the row is deleted, mirroring createFavorite.
                decrementGivenFavorites(statusId);
                result = getFavoriteDao().delete(statusId, userId);
            }
            DelayExecutorQueue queue = (DelayExecutorQueue) getContainer().getComponent(DelayExecutorQueue.class);
            queue.pushContext(context);
        }
        return result;
    }

    /**
     * Inserts the given device and returns the same instance.
     */
    public IDevice createDevice(IDevice device) {
        getDeviceDao().insert(device);
        return device;
    }

    public int updateDevice(IDevice device) {
        return getDeviceDao().update(device);
    }

    /**
     * Cache of dedicated clients keyed by client text, kept for the life of this instance. Entries
     * are added on create, update and batch lookup, and evicted only by removeClient.
     */
    Map<String, IDedicatedClient> clientMap_ = new HashMap<String, IDedicatedClient>();

    /**
     * The key becomes the client's text, which is also the cache key.
     */
    public IDedicatedClient createClient(String key, String url, String version) {
        IDedicatedClient client = (IDedicatedClient) getContainer().getComponent(IDedicatedClient.class);
        client.setText(key);
        client.setUrl(url);
        client.setVersion(version);
        getDedicatedClientDao().insert(client);
        clientMap_.put(key, client);
        return client;
    }

    /**
     * The cache is refreshed before the DAO update, even if that update then matches no row.
     */
    public int updateClient(IDedicatedClient client) {
        clientMap_.put(client.getText(), client);
        return getDedicatedClientDao().update(client);
    }

    /**
     * A cache hit skips the DAO; a DAO result found here is returned but not cached.
     */
    public IDedicatedClient getClient(String key) {
        IDedicatedClient client = clientMap_.get(key);
        if (client != null) {
            return client;
        }

        return getDedicatedClientDao().findByKey(key);
    }

    /**
     * Served from the cache where possible, with one batch DAO query for the misses, whose results
     * are then cached.
     */
    public IDedicatedClient[] getClients(String[] texts) {
        List<IDedicatedClient> clientList = new ArrayList<IDedicatedClient>();
        List<String> textList = new ArrayList<String>();
        // texts must be non-null; unknown texts are simply absent from the result.
        for (String text : texts) {
            IDedicatedClient client = clientMap_.get(text);
            if (client == null) {
                textList.add(text);
            } else {
                clientList.add(client);
            }
        }

        // The query runs only when something missed, with the limit set to the number of misses.
        if (textList.size() > 0) {
            texts = textList.toArray(new String[textList.size()]);
            IDedicatedClient[] clients = getDedicatedClientDao().findAllByText(
                    texts, 0, texts.length);
            for (IDedicatedClient client : clients) {
                clientMap_.put(client.getText(), client);
                clientList.add(client);
            }
        }

        // Cached hits come first, then DAO results, so the output need not follow the input order.
        return clientList.toArray(new IDedicatedClient[clientList.size()]);
    }

    /**
     * Evicts from the cache before deleting, so later lookups go to the DAO.
     */
    public int removeClient(String text) {
        clientMap_.remove(text);
        return getDedicatedClientDao().deleteByText(text);
    }

    /**
     * Source of every DAO, entity, context and queue used here; must be set before any other
     * method is called.
     */
    S2Container container_;

    public void setContainer(S2Container container) {
        container_ = container;
    }

    S2Container getContainer() {
        return container_;
    }

    /**
     * Each getter looks the DAO up in the container on every call instead of keeping a reference.
     */
    public IStatusDao getStatusDao() {
        return (IStatusDao) getContainer().getComponent(IStatusDao.class);
    }

    public IDirectMessageDao getDirectMessageDao() {
        return (IDirectMessageDao) getContainer().getComponent(IDirectMessageDao.class);
    }

    public IFavoriteDao getFavoriteDao() {
        return (IFavoriteDao) getContainer().getComponent(IFavoriteDao.class);
    }

    public IFriendshipDao getFriendshipDao() {
        return (IFriendshipDao) getContainer().getComponent(IFriendshipDao.class);
    }

    public IDeviceDao getDeviceDao() {
        return (IDeviceDao) getContainer().getComponent(IDeviceDao.class);
    }

    public IDedicatedClientDao getDedicatedClientDao() {
        return (IDedicatedClientDao) getContainer().getComponent(IDedicatedClientDao.class);
    }

    /**
     * Package-private, unlike the other DAO getters; used only by the keyword searches above.
     */
    IFriendshipCustomDao getFriendshipCustomDao() {
        return (IFriendshipCustomDao) getContainer().getComponent(IFriendshipCustomDao.class);
    }
}

package jp.quadevex.shovel.entity;

import java.awt.Color;
import java.util.TimeZone;

import jp.quadevex.shovel.RepliesType;
import jp.quadevex.shovel.exception.ApplicationException;

/**
 * @see jp.quadevex.shovel.entity.User
 */
public interface IUser {

    /**
     * システム管理者の場合は<code>true</code>。
     * 
     * @return システム管理者の場合は<code>true</code>。
     */
    boolean isAdministrator();

    /**
     * システム管理者の場合は<code>true</code>。を設定します。
     * 
     * @param administrator システム管理者の場合は<code>true</code>。
     */
    void setAdministrator(boolean administrator);

    /**
     * ユーザー登録を行った時刻。(ログインする場合はアカウントを作成しなければならない)
     */
    long getCreatedTime();

    /**
     * ユーザー登録を行った時刻。を設定します。
     * 
     * @param createdTime ユーザー登録を行った時刻。
     */
    void setCreatedTime(long createdTime);

    /**
     * Numeric identifier paired with setCreatorId. Compare getModifierId for the last update.
     */
    long getCreatorId();

    void setCreatorId(long creatorId);

    /**
     * デザインをデフォルトから変更している場合は<code>true</code>。
     * 
     * @return デザインをデフォルトから変更している場合は<code>true</code>。
     */
    boolean isDefaultDesign();

    /**
     * デザインをデフォルトから変更している場合は<code>true</code>。を設定します。
     * 
     * @param defaultDesign デザインをデフォルトから変更している場合は<code>true</code>。
     */
    void setDefaultDesign(boolean defaultDesign);

    /**
     * プロフィールを返します。
     * 
     * @return プロフィール。
     */
    String getDescription();

    /**
     * プロフィールを設定します。
     * 
     * @param description プロフィール。
     */
    void setDescription(String description);

    /**
     * 受信したダイレクトメッセージの総数。
     * 
     * @return 受信したダイレクトメッセージの総数。
     */
    int getDirectMessages();

    /**
     * 受信したダイレクトメッセージの総数。を設定します。
     * 
     * @param directMessages 受信したダイレクトメッセージの総数。
     */
    void setDirectMessages(int directMessages);

    /**
     * 表示用の名前を返します。
     * 
     * @return 表示用の名前。
     */
    String getDisplayName();

    /**
     * 表示用の名前を設定します。
     * 
     * @param displayName 表示用の名前。
     */
    void setDisplayName(String displayName);

    /**
     * 愛着のあるメールアドレスを返します。
     * 
     * @return 愛着のあるメールアドレス。
     */
    String getEmail();

    /**
     * 愛着のあるメールアドレスを設定します。
     * 
     * @param email 愛着のあるメールアドレス。
     */
    void setEmail(String email);

    /**
     * お気に入りの件数を返します。
     * 
     * @return お気に入りの件数。
     */
    int getFavorites();

    /**
     * お気に入りの件数を設定します。
     * 
     * @param favorites お気に入りの件数。
     */
    void setFavorites(int favorites);

    /**
     * サービス固有の識別子を返します。
     * 
     * @return サービス固有の識別子。
     */
    String getForeignKey();

    /**
     * Stores the value returned by getForeignKey.
     */
    void setForeignKey(String foreignKey);

    /**
     * 付与したお気に入りの件数。
     * 
     * @return 付与したお気に入りの件数。
     */
    int getGivenFavorites();

    /**
     * 付与したお気に入りの件数。を設定します。
     * 
     * @param givenFavorites 付与したお気に入りの件数。
     */
    void setGivenFavorites(int givenFavorites);

    /**
     * 現在の住んでいる場所。
     * 
     * @return 現在の住んでいる場所。
     */
    String getLocation();

    /**
     * 現在の住んでいる場所。を設定します。
     * 
     * @param location 現在の住んでいる場所。
     */
    void setLocation(String location);

    /**
     * ユーザー情報を更新した時刻。
     * 
     * @return ユーザー情報を更新した時刻。
     */
    long getModifiedTime();

    /**
     * ユーザー情報を更新した時刻。を設定します。
     * 
     * @param modifiedTime ユーザー情報を更新した時刻。
     */
    void setModifiedTime(long modifiedTime);

    /**
     * Numeric identifier paired with setModifierId. It sits alongside getModifiedTime.
     */
    long getModifierId();

    void setModifierId(long modifierId);

    /**
     * パスワードを返します。
     * 
     * @return パスワード。
     */
    String getPassword();

    /**
     * パスワードを設定します。
     * 
     * @param password パスワード。
     */
    void setPassword(String password);

    /**
     * 友達として登録した利用者のみがステータス等を読み取ることができる場合は<code>true</code>。
     * 
     * @return 友達として登録した利用者のみがステータス等を読み取ることができる場合は<code>true</code>。
     */
    boolean isProtect();

    /**
     * 友達として登録した利用者のみがステータス等を読み取ることができる場合は<code>true</code>。を設定します。
     * 
     * @param protect 友達として登録した利用者のみがステータス等を読み取ることができる場合は<code>true</code>。
     */
    void setProtect(boolean protect);

    /**
     * 友達等の申請数。
     * 
     * @return 友達等の申請数。
     */
    int getRequests();

    /**
     * 友達等の申請数。を設定します。
     * 
     * @param requests 友達等の申請数。
     */
    void setRequests(int requests);

    /**
     * Identifier of the profile image. getProfileImage returns the IServerFile entity itself.
     */
    long getProfileImageId();

    void setProfileImageId(long profileImageId);

    /**
     * 背景イメージの識別子。
     * 
     * @return 利用者がMBから設定した背景イメージの識別子。
     */
    long getBackgroundImageId();

    /**
     * 背景イメージの識別子。
     * 
     * @param backgroundImageId 利用者がMBから設定した背景イメージの識別子。
     */
    void setBackgroundImageId(long backgroundImageId);

    /**
     * 形態電話向けの画像にユーザーの設定した背景色を使う場合は<code>true</code>。
     * 
     * @return 背景色を使う場合は<code>true</code>。
     */
    boolean isTile();

    /**
     * 形態電話向けの画像にユーザーの設定した背景色を使う場合は<code>true</code>。
     * 
     * @param tile 背景色を使う場合は<code>true</code>。
     */
    void setTile(boolean tile);

    /**
     * タイム・ゾーンの識別子を返します。
     * 
     * @return タイム・ゾーンの識別子。
     */
    String getTimeZoneId();

    /**
     * タイム・ゾーンの識別子を設定します。
     * 
     * @param timeZoneId タイム・ゾーンの識別子。
     */
    void setTimeZoneId(String timeZoneId);

    /**
     * 利用者が通知を希望するタイム・ゾーンです。
     * 
     * @return 利用者が通知を希望するタイム・ゾーン。
     */
    TimeZone getTimeZone();

    /**
     * 利用者が通知を希望するタイム・ゾーン。を設定します。
     * 
     * @param timeZone 利用者が通知を希望するタイム・ゾーン。
     */
    void setTimeZone(TimeZone timeZone);

    /**
     * 作成した公開ステータスの総数。
     * 
     * @return 作成した公開ステータスの総数。
     */
    int getStatuses();

    /**
     * 作成した公開ステータスの総数。を設定します。
     * 
     * @param statuses 作成した公開ステータスの総数。
     */
    void setStatuses(int statuses);

    /**
     * このユーザーが削除されている場合は<code>true</code>。
     * 
     * @return このユーザーが削除されている場合は<code>true</code>。
     */
    boolean isRemove();

    /**
     * このユーザーが削除されている場合は<code>true</code>。を設定します。
     * 
     * @param remove このユーザーが削除されている場合は<code>true</code>。
     */
    void setRemove(boolean remove);

    /**
     * @ から始まる利用者ID付きの公開ステータスを受信する割合を返します。
     * 
     * @return @ から始まる利用者ID付きの公開ステータスを受信する割合。
     */
    int getReplies();

    /**
     * @ から始まる利用者ID付きの公開ステータスを受信する割合を設定します。
     * 
     * @param replies @ から始まる利用者ID付きの公開ステータスを受信する割合。
     */
    void setReplies(int replies);

    /**
     * 返信の受信方法の種類を返します。
     * 
     * @return 返信の受信方法の種類。
     */
    RepliesType getRepliesType();

    /**
     * 返信の受信方法の種類を設定します。
     * 
     * @param repliesType 返信の受信方法の種類。
     */
    void setRepliesType(RepliesType repliesType);

    /**
     * 利用者の識別子。
     * 
     * @return 利用者の識別子。
     */
    long getUserId();

    /**
     * 利用者の識別子。を設定します。
     * 
     * @param userId 利用者の識別子。
     */
    void setUserId(long userId);

    /**
     * 端末で公開ステータスを閲覧する場合に表示する件数。
     * 
     * @return 端末で公開ステータスを閲覧する場合に表示する件数。
     */
    int getViewLines();

    /**
     * 端末で公開ステータスを閲覧する場合に表示する件数。
     * 
     * @param viewLines 端末で公開ステータスを閲覧する場合に表示する件数。
     */
    void setViewLines(int viewLines);

    /**
     * 背景色を16進数表記で返します。
     * 
     * @return 背景色の16進数表記。
     */
    String getBackgroundColorHex();

    /**
     * 背景色を16進数表記で設定します。
     * 
     * @param backgroundColorHex 背景色の16進数表記。
     */
    void setBackgroundColorHex(String backgroundColorHex);

    /**
     * 背景色を返します。
     * 
     * @return 背景色。
     */
    Color getBackgroundColor();

    /**
     * 文字色を16進数表記で返します。
     * 
     * @return 文字色の16進数表記。
     */
    String getColorHex();

    /**
     * 文字色を16進数表記で設定します。
     * 
     * @param colorHex 文字色の16進数表記。
     */
    void setColorHex(String colorHex);

    /**
     * 文字色を返します。
     * 
     * @return 文字色。
     */
    Color getColor();

    /**
     * 名前の色を16進数表記で返します。
     * 
     * @return 名前の色の16進数表記。
     */
    String getNameColorHex();

    /**
     * 名前の色を16進数表記で設定します。
     * 
     * @param nameColorHex 名前の色の16進数表記。
     */
    void setNameColorHex(String nameColorHex);

    /**
     * 名前の色を返します。
     * 
     * @return 名前の色。
     */
    Color getNameColor();

    /**
     * リンクの色を16進数表記で返します。
     * 
     * @return リンクの色の16進数表記。
     */
    String getLinkColorHex();

    /**
     * リンクの色を16進数表記で設定します。
     * 
     * @param linkColorHex リンクの色の16進数表記。
     */
    void setLinkColorHex(String linkColorHex);

    /**
     * リンクの色を返します。
     * 
     * @return リンクの色。
     */
    Color getLinkColor();

    /**
     * サイドバーの背景色を16進数表記で返します。
     * 
     * @return サイドバーの背景色の16進数表記。
     */
    String getSidebarBackgroundColorHex();

    /**
     * サイドバーの背景色を16進数表記で設定します。
     * 
     * @param sidebarBackgroundColorHex サイドバーの背景色の16進数表記。
     */
    void setSidebarBackgroundColorHex(String sidebarBackgroundColorHex);

    /**
     * サイドバーの背景色を返します。
     * 
     * @return サイドバーの背景色。
     */
    Color getSidebarBackgroundColor();

    /**
     * サイドバーの枠の色を16進数表記で返します。
     * 
     * @return サイドバーの枠の色の16進数表記。
     */
    String getSidebarFrameColorHex();

    /**
     * サイドバーの枠の色を16進数表記で設定します。
     * 
     * @param sidebarFrameColorHex サイドバーの枠の色の16進数表記。
     */
    void setSidebarFrameColorHex(String sidebarFrameColorHex);

    /**
     * サイドバーの枠の色を返します。
     * 
     * @return サイドバーの枠の色。
     */
    Color getSidebarFrameColor();

    /**
     * フレンド登録の申請を受け付けている場合は<code>true</code>。
     * 
     * @return フレンド登録を申請を受け付けている場合は<code>true</code>。
     */
    boolean isNewFriends();

    /**
     * フレンド登録の申請を受け付けている場合は<code>true</code>。を設定します。
     * 
     * @param newFriends フレンド登録を申請を受け付けている場合は<code>true</code>。
     */
    void setNewFriends(boolean newFriends);

    /**
     * @ から始まる利用者ID付きの公開ステータスを受信希望する場合は<code>true</code>。
     * 
     * @return @ から始まる利用者ID付きの公開ステータスを受信希望する場合は<code>true</code>。
     */
    boolean isReply();

    /**
     * @ から始まる利用者ID付きの公開ステータスを受信希望する場合は<code>true</code>。を設定します。
     * 
     * @param notice @ から始まる利用者ID付きの公開ステータスを受信希望する場合は<code>true</code>。
     */
    void setReply(boolean notice);

    /**
     * ダイレクトメッセージを受信希望する場合は<code>true</code>。
     * 
     * @return ダイレクトメッセージを受信希望する場合は<code>true</code>。
     */
    boolean isRecipientDirectMessage();

    /**
     * ダイレクトメッセージを受信希望する場合は<code>true</code>。を設定します。
     * 
     * @param recipientDirectMessage 宛先がこの利用者で始まる送信者からのダイレクトメッセージを通知する場合は<code>true</code>。
     */
    void setRecipientDirectMessage(boolean recipientDirectMessage);

    /**
     * Growl通知を受信希望する場合は<code>true</code>。
     * 
     * @return Growl通知を希望する場合は<code>true</code>。
     */
    boolean isGrowl();

    /**
     * Growl通知を受信希望する場合は<code>true</code>。を設定します。
     * 
     * @param growl Growl通知を希望する場合は<code>true</code>。
     */
    void setGrowl(boolean growl);

    /**
     * GrowlのホストIPを返します。
     * 
     * @return GrowlのホストIP。
     */
    String getGrowlHost();

    /**
     * GrowlのホストIPを設定します。
     * 
     * @param growlHost GrowlのホストIP。
     */
    void setGrowlHost(String growlHost);

    /**
     * Growl通知をするための暗号化に使用するパスワードを返します。
     * 
     * @return Growl通知をするための暗号化に使用するパスワード。
     */
    String getGrowlPassword();

    /**
     * Growl通知をするための暗号化に使用するパスワードを設定します。
     * 
     * @param growlPassword Growl通知をするための暗号化に使用するパスワード。
     */
    void setGrowlPassword(String growlPassword);

    /**
     * The profile image's charset, MIME type, name, size, width, height and created time are
     * flattened onto the user. They carry the same names as the IServerFile properties.
     */
    String getProfileImageCharset();

    void setProfileImageCharset(String charset);

    String getProfileImageMime();

    void setProfileImageMime(String mime);

    String getProfileImageName();

    void setProfileImageName(String name);

    int getProfileImageSize();

    void setProfileImageSize(int size);

    int getProfileImageWidth();

    void setProfileImageWidth(int width);

    int getProfileImageHeight();

    void setProfileImageHeight(int height);

    long getProfileImageCreatedTime();

    void setProfileImageCreatedTime(long createdTime);

    /**
     * The background image's properties are flattened the same way as the profile image fields
     * above. getBackgroundImageId holds its identifier.
     */
    String getBackgroundImageCharset();

    void setBackgroundImageCharset(String charset);

    String getBackgroundImageMime();

    void setBackgroundImageMime(String mime);

    String getBackgroundImageName();

    void setBackgroundImageName(String name);

    int getBackgroundImageSize();

    void setBackgroundImageSize(int size);

    int getBackgroundImageWidth();

    void setBackgroundImageWidth(int width);

    int getBackgroundImageHeight();

    void setBackgroundImageHeight(int height);

    long getBackgroundImageCreatedTime();

    void setBackgroundImageCreatedTime(long createdTime);

    /**
     * フォローしているユーザーの数を返します。
     * 
     * @return フォローしているユーザーの数。
     */
    int getFollowing();

    /**
     * Stores the count returned by getFollowing.
     */
    void setFollowing(int following);

    /**
     * フォローされているユーザーの数を返します。
     * 
     * @return フォローされているユーザーの数。
     */
    int getFollowers();

    /**
     * Stores the count returned by getFollowers.
     */
    void setFollowers(int followers);

    /**
     * メッセージ等を送信可能な端末のアドレスを返します。
     * 
     * @return メッセージ等を送信可能な端末のアドレス。
     */
    String getAddress();
    
    /**
     * sendMessage in the XMPP wrapper sends to this address, not to IDevice.getAddress. A null or
     * empty value means nothing is sent.
     */
    void setAddress(String address);

    /**
     * 有効性を表す値を返します。
     * <code>0: 無効、1: 有効</code>
     * 
     * @return 有効性を表す値を返します。
     */
    int getAvailability();

    /**
     * 有効性を表す値を設定します。
     * <code>0: 無効、1: 有効</code>
     * 
     * @param availability 有効性を表す値。
     */
    void setAvailability(int availability);

    /**
     * 遅延送信可能なデバイス識別子を返します。
     * 
     * @return 遅延送信可能なデバイス識別子。
     */
    long getDeviceId();

    /**
     * Stores the identifier returned by getDeviceId.
     */
    void setDeviceId(long deviceId);

    /**
     * 遅延送信可能なデバイスの種類を識別する識別子を返します。
     * 
     * @return 遅延送信可能なデバイスの種類を識別する識別子。
     */
    String getType();

    /**
     * sendMessage reads the type from getDevice().getType(), not from this user-level value.
     */
    void setType(String type);

    /**
     * 直近に投稿した公開ステータスを返します。
     * 
     * @return 直近に投稿した公開ステータス。
     */
    IStatus getRecentlyStatus();

    /**
     * Stores the status returned by getRecentlyStatus. getBody, getSource and the fields below
     * carry the same names as IStatus properties.
     */
    void setRecentlyStatus(IStatus recentlyStatus);

    /**
     * 公開ステータスの本文を返します。
     * 
     * @return 公開ステータスの本文。
     */
    String getBody();

    /**
     * Stores the text returned by getBody.
     */
    void setBody(String body);

    /**
     * 公開ステータスの送信元を返します。
     * 
     * @return 公開ステータスの送信元。
     */
    String getSource();

    /**
     * Stores the value returned by getSource.
     */
    void setSource(String source);
    
    /**
     * Named after IStatus.getReferenceId and its setter.
     */
    long getReferenceId();

    void setReferenceId(long referenceId);

    /**
     * Named after IStatus.getReferenceSenderId, where 0 means not specified.
     */
    long getReferenceSenderId();

    void setReferenceSenderId(long referenceSenderId);

    /**
     * 公開ステータスの送信者。
     * 
     * @return 公開ステータスの送信者。
     */
    long getSenderId();
    
    /**
     * Stores the identifier returned by getSenderId.
     */
    void setSenderId(long senderId);

    /**
     * 公開ステータスの送信した時刻。
     * 
     * @return 公開ステータスの送信した時刻。
     */
    long getSentTime();

    /**
     * Stores the value returned by getSentTime.
     */
    void setSentTime(long sentTime);

    /**
     * 公開ステータスを識別する識別子を返します。
     * 
     * @return 公開ステータスを識別する識別子。
     */
    long getStatusId();

    /**
     * Stores the identifier returned by getStatusId.
     */
    void setStatusId(long statusId);

    /**
     * ユーザーを削除した時刻を返します。
     */
    long getRemovedTime();

    /**
     * Stores the value returned by getRemovedTime.
     */
    void setRemovedTime(long removedTime);

    /**
     * プロフィール画像を返します。
     * 
     * @return プロフィール画像。
     */
    IServerFile getProfileImage();

    /**
     * プロフィール画像を設定します。
     * 
     * @param profileImage プロフィール画像。
     */
    void setProfileImage(IServerFile profileImage);

    /**
     * 利用者が選択した背景イメージを返します。
     * 
     * @return 利用者が選択した背景イメージ。
     */
    IServerFile getBackgroundImage();

    /**
     * 利用者が選択した背景イメージを設定します。
     * 
     * @param backgroundImage 利用者が選択した背景イメージ。
     */
    void setBackgroundImage(IServerFile backgroundImage);

    /**
     * 遅延送信可能なデバイスを表すエンティティを返します。
     * 
     * @return 遅延送信可能なデバイスを表すエンティティ。
     */
    IDevice getDevice();

    /**
     * sendMessage calls getDevice() without a null check. A user handed to it must have a device
     * set.
     */
    void setDevice(IDevice device);

    /**
     * 主に API 向けの数値による各種アクセスキーを生成します。
     * 
     * @return 主に API 向けの数値による各種アクセスキー。
     * @throws ApplicationException 生成に失敗した場合。
     */
    String getReleaseKey() throws ApplicationException;
}

/*
 * Holds one track's text tags, duration, provider ids, URI and an optional album-art bitmap, as
 * either a writable or a read-only instance. The byte-argument constructor makes the read-only
 * kind; every setter calls checkWritable and throws IllegalStateException on such an instance.
 * copyFrom writes the fields directly, so it can fill a read-only copy, and a null source copies
 * DEFAULT's empty strings and zeros. equals and hashCode use the same nine fields, so equal
 * instances hash alike.
 */
package com.h6ah4i.android.metadata;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 音楽ファイルのメタデータを表すクラスです.<br>
 * メタデータとして, 以下に示す情報を管理可能です
 * <ul> 
 * <li>{@link #getTitle() Title}</li>
 * <li>{@link #getArtist() Artist}</li>
 * <li> {@link #getAlbum() Album}</li>
 * <li> {@link #getAlbumArtist() Album Artist}</li>
 * <li> {@link #getDuration() Duration}</li>
 * <li> {@link #getAlbumArt() Album Art}</li>
 * <li> {@link #getUri() URI}</li>
 * </ul>
 *
 */
public final class TrackMetadata {
    /**
     * デフォルトインスタンス.
     */
    public static TrackMetadata DEFAULT = new TrackMetadata((byte) 0);

    /**
     * タイトル
     */
    public String title = "";

    /**
     * アルバム名
     */
    public String album = "";

    /**
     * アーティスト名
     */
    public String artist = "";

    /**
     * アルバムアーティスト名
     */
    public String albumArtist = "";

    /**
     * 再生時間（ミリ秒単位）
     */
    public long duration = 0;

    /**
     * ID(データベースのID)
     */
    public long id = 0;

    /**
     * アルバムID(データベースのアルバムID)
     */
    public long albumId = 0;

    /**
     * アルバムアート(ビットマップ形式)
     */
    private Bitmap albumArt = null;

    /**
     * URI(楽曲ファイル）
     */
    public Uri uri;

    /**
     * Fixed at construction and read only by checkWritable.
     */
    private final boolean readOnly;

    /**
     * 読み取り専用のインスタンスを生成します.
     */
    public TrackMetadata(byte readOnlyMarker) {
        // The marker's value is ignored; choosing this overload is what makes the instance
        // read-only.
        this.readOnly = true;
    }

    public TrackMetadata() {
        readOnly = false;
    }

    /**
     * Copies all nine fields from src to dst without calling checkWritable, so dst may be
     * read-only. The bitmap and URI references are shared, not duplicated. A null dst throws
     * NullPointerException.
     */
    public static final void copyFrom(TrackMetadata dst, TrackMetadata src) {
        // fill a null value with defaults
        boolean isSrcNullOrEmpty = (src == null);

        if (isSrcNullOrEmpty) {
            // fill default values
            src = DEFAULT;
        }

        dst.title = src.title;
        dst.album = src.album;
        dst.artist = src.artist;
        dst.albumArtist = src.albumArtist;
        dst.duration = src.duration;
        dst.albumId = src.albumId;
        dst.id = src.id;
        dst.uri = src.uri;
        dst.albumArt = src.albumArt;
    }

    private static boolean equalLongs(long v1, long v2) {
        return (v1 == v2);
    }

    /**
     * Null-safe equality: two nulls are equal, a single null is not, and otherwise the objects'
     * own equals decides. equalUris and equalStrings follow the same rule.
     */
    private static boolean equalBitmaps(Bitmap v1, Bitmap v2) {
        final boolean isNull1 = (v1 == null);
        final boolean isNull2 = (v2 == null);

        if (isNull1 && isNull2)
            return true;

        if (!isNull1 && !isNull2)
            return v1.equals(v2);

        return false;
    }

    private static boolean equalUris(Uri v1, Uri v2) {
        final boolean isNull1 = (v1 == null);
        final boolean isNull2 = (v2 == null);

        if (isNull1 && isNull2)
            return true;

        if (!isNull1 && !isNull2)
            return v1.equals(v2);

        return false;
    }

    private static boolean equalStrings(String v1, String v2) {
        final boolean isNull1 = (v1 == null);
        final boolean isNull2 = (v2 == null);

        if (isNull1 && isNull2)
            return true;

        if (!isNull1 && !isNull2)
            return v1.equals(v2);

        return false;
    }

    /**
     * Guard called by every setter; throws IllegalStateException for instances built with the byte
     * constructor.
     */
    private void checkWritable() {
        if (readOnly) {
            throw new IllegalStateException();
        }
    }

    // Getters
    /**
     * Gets album name.
     */
    private String getAlbum() {
        return album;
    }

    /**
     * Gets artist name.
     */
    private String getArtist() {
        return artist;
    }

    /**
     * Gets album artist name.
     */
    private String getAlbumArtist() {
        return albumArtist;
    }

    /**
     * Gets content (or file) URI.
     */
    private Uri getUri() {
        return uri;
    }

    /**
     * Gets trarck title.
     */
    private String getTitle() {
        return title;
    }

    /**
     * Gets track duration.
     */
    private long getDuration() {
        return duration;
    }

    /**
     * Gets media store id.
     */
    private long getId() {
        return id;
    }

    /**
     * Gets album id.
     */
    private long getAlbumId() {
        return albumId;
    }

    /**
     * Returns a read-only snapshot that shares this instance's bitmap and URI references.
     */
    private TrackMetadata copy() {
        TrackMetadata info = new TrackMetadata((byte) 0);
        copyFrom(info, this);
        return info;
    }

    /**
     * アルバムアートを取得します.
     * <p>
     * イメージのサイズに制限はありませんが、メモリ使用量に問題が発生する可能性もあるため、注意が必要です
     */
    public final Bitmap getAlbumArt() {
        // A recycled bitmap is reported as null, so callers get null rather than a recycled
        // bitmap.
        if (albumArt != null && !albumArt.isRecycled()) {
            return albumArt;
        } else {
            return null;
        }
    }

    /**
     * アルバムアートを設定します.
     * <p>
     * タグを書き換えるわけではありません.
     */
    public final void setAlbumArt(Bitmap albumArt) {
        // Delegates to storeAlbumArt, which checks writability again.
        checkWritable();
        storeAlbumArt(albumArt);
    }

    public final void setDuration(long duration) {
        checkWritable();
        this.duration = duration;
    }

    public final void storeAlbumArt(Bitmap albumArt) {
        checkWritable();
        this.albumArt = albumArt;
    }

    public final void setUri(Uri uri) {
        checkWritable();
        this.uri = uri;
    }

    /**
     * 既存のアルバムアートはリサイクルしませんのでご注意ください
     */
    public final void assignFrom(TrackMetadata otherInfo) {
        // A null otherInfo resets every field to DEFAULT's values, which also clears the album
        // art.
        checkWritable();
        copyFrom(this, otherInfo);
    }

    public final void setAlbum(String album) {
        checkWritable();
        this.album = album;
    }

    public final void setId(long id) {
        checkWritable();
        this.id = id;
    }

    public final void setArtist(String artist) {
        checkWritable();
        this.artist = artist;
    }

    public final void setAlbumArtist(String albumArtist) {
        checkWritable();
        this.albumArtist = albumArtist;
    }

    public final void setAlbumId(long albumId) {
        checkWritable();
        this.albumId = albumId;
    }

    public final void setTitle(String title) {
        checkWritable();
        this.title = title;
    }

    /**
     * Compares all nine fields with the null-safe helpers. Because the class is final, the
     * getClass test here behaves like an instanceof test.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (getClass() != o.getClass())
            return false;

        TrackMetadata other = (TrackMetadata) o;

        if (!equalStrings(title, other.title))
            return false;

        if (!equalStrings(album, other.album))
            return false;

        if (!equalStrings(artist, other.artist))
            return false;

        if (!equalStrings(albumArtist, other.albumArtist))
            return false;

        if (!equalLongs(duration, other.duration))
            return false;

        if (!equalUris(uri, other.uri))
            return false;

        if (!equalLongs(id, other.id))
            return false;

        if (!equalLongs(albumId, other.albumId))
            return false;

        if (!equalBitmaps(albumArt, other.albumArt))
            return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier fold over the same fields that equals uses. Each long is folded
        // as (int)(v ^ (v >>> 32)); for example, 0x100000002 gives 1 ^ 2 = 3, matching
        // Long.hashCode.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((album == null) ? 0 : album.hashCode());
        result = prime * result + (int) (albumId ^ (albumId >>> 32));
        result = prime * result + ((artist == null) ? 0 : artist.hashCode());
        result = prime * result + ((albumArtist == null) ? 0 : albumArtist.hashCode());
        result = prime * result + (int) (duration ^ (duration >>> 32));
        result = prime * result + (int) (id ^ (id >>> 32));
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        result = prime * result + ((uri == null) ? 0 : uri.hashCode());
        result = prime * result + ((albumArt == null) ? 0 : albumArt.hashCode());
        return result;
    }
}

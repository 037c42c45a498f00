/*
 * Immutable set of one video's values, all kept as strings exactly as the constructor receives
 * them. Only five of the eight fields have getters, so likeCount, dislikeCount and channelTypeId
 * are stored but cannot be read from outside the class.
 */
package app.livevideo.calls.model;

/**
 * One video of a server list.
 */
public class VideoItem {
    private final String videoId;
    private final String title;
    private final String duration;
    private final String viewCount;
    private final String likeCount;
    private final String dislikeCount;
    private final String publishDate;
    private final String channelTypeId;

    /**
     * Nothing is checked, so any field may be null or empty and is simply passed through.
     */
    public VideoItem(String videoId, String title, String duration, String viewCount, String likeCount,
                     String dislikeCount, String publishDate, String channelTypeId) {
        this.videoId = videoId;
        this.title = title;
        this.duration = duration;
        this.viewCount = viewCount;
        this.likeCount = likeCount;
        this.dislikeCount = dislikeCount;
        this.publishDate = publishDate;
        this.channelTypeId = channelTypeId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getPublishDate() {
        return publishDate;
    }
}

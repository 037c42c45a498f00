package app.livevideo.calls.utils;

/**
 * Created by several screens; holds nothing that they read.
 */
public class AppInitializer {
}

package media

/** How a video fills its frame: [Zoom] crops it to cover the frame, [Fit] shows it whole inside. */
enum class ScaleMode {
    Zoom,
    Fit,
}

package tts.project.a52live.fragment;

/**
 * Media play fragment for an online (live) stream; adds nothing to MediaPlayFragment.
 */
public class MediaPlayOnlineFragment extends MediaPlayFragment {
}

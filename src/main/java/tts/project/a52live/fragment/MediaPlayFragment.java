package tts.project.a52live.fragment;

import android.support.v4.app.Fragment;

/**
 * Base for fragments that play media inside a live screen. While started it registers itself with
 * its activity (a BackHandlerInterface), which offers it the back key first.
 */
public class MediaPlayFragment extends Fragment {

    public interface BackHandlerInterface {
        void setSelectedFragment(MediaPlayFragment selectedFragment);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check uses instanceof, so a host that does not implement the interface never offers
        // this fragment the back key, and nothing throws.
        if (getActivity() instanceof BackHandlerInterface) {
            ((BackHandlerInterface) getActivity()).setSelectedFragment(this);
        }
    }

    /**
     * @return true if the fragment consumed the back key; this base consumes nothing
     */
    public boolean onBackPressed() {
        return false;
    }
}

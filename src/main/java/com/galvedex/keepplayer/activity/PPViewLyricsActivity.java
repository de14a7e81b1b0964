/*
 * Screen that shows one track's title, album, artist, embedded lyrics and album art, with a seek
 * bar tied to the player service. The track arrives as a serializable extra and is drawn in
 * onCreate. The service is bound in onStart and unbound in onStop through LyricsServiceConnection,
 * which sets playerService and serviceBound. Once bound, the service's callbacks update the seek
 * bar's range and position, and a playlist change redraws the info from the service's current
 * track.
 */
package com.galvedex.keepplayer.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.galvedex.keepplayer.CommonAppMgr;
import com.galvedex.keepplayer.R;
import com.galvedex.keepplayer.binding.PlayerBinding;
import com.galvedex.keepplayer.model.Track;
import com.galvedex.keepplayer.service.PlayerListener;
import com.galvedex.keepplayer.service.PlayerService;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;

public class PPViewLyricsActivity extends AppCompatActivity implements PlayerListener {

    private CommonAppMgr appMgr;

    /**
     * Set and cleared by LyricsServiceConnection; it is null before the first connect and after a
     * disconnect.
     */
    PlayerService playerService;
    /**
     * onStop unbinds only while this is true, because unbinding a connection that is not bound
     * throws.
     */
    boolean serviceBound = false;
    /**
     * One connection object serves every bind and unbind, since unbindService must receive the
     * same instance that was bound.
     */
    private ServiceConnection serviceConnection =
            new LyricsServiceConnection(this);

    /**
     * Package-private so LyricsAppBarOffsetListener can reach the toolbar.
     */
    PlayerBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pp_view_lyrics);

        appMgr = (CommonAppMgr)getApplicationContext();

        Intent intent = getIntent();
        // The extra may be missing, giving null; showMusicInfo and setSeekBarMax both do nothing
        // for a null track.
        Track track = (Track)intent.getSerializableExtra("music_data");

        setupListeners();
        setupToolbar();

        // The info is drawn from the intent before onStart binds, so the screen has content before
        // the service connects.
        showMusicInfo(track);
        setSeekBarMax(track);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Intent intent = new Intent(PPViewLyricsActivity.this, PlayerService.class);
        // BIND_AUTO_CREATE creates the service if needed; serviceBound turns true only when the
        // connection callback runs.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (serviceBound) {
            unbindService(serviceConnection);
            // Reset here because onServiceDisconnected is not called for an ordinary unbind.
            serviceBound = false;
        }
    }

    private void setupToolbar() {
        binding.toolbar.setNavigationOnClickListener(new LyricsCloseListener(this));
    }

    private void setupListeners() {
        binding.toolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        binding.toolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);

        //toolbar color follows the collapse state
        binding.appBar.addOnOffsetChangedListener(new LyricsAppBarOffsetListener(this));

        //update position
        binding.progressBar.setOnSeekBarChangeListener(new LyricsSeekListener(this));
    }

    private void showMusicInfo(Track result) {
        if (result != null) {
            String title = result.getTitle();
            // Read as the loaders fill Track: artist = file path, duration = album id,
            // cover = album, album = artist.
            String path = result.getArtist();
            long albumId = result.getDuration();
            String album = result.getCover();
            String artist = result.getAlbum();

            binding.toolbarLayout.setTitle(title);
            binding.albumText.setText(album);
            binding.artistText.setText(artist);

            try {
                // Lyrics are read only when a path is present; with no path the lyrics text keeps
                // what it had, and the album art is still loaded.
                if (path != null && !path.equals("")) {
                    // jaudiotagger parses the file's tag; a read failure throws into the catch
                    // below, which also skips the album art step.
                    Tag tag = AudioFileIO.read(new File(path)).getTag();
                    if (tag != null) {
                        String lyricsContent = tag.getFirst(FieldKey.LYRICS);
                        // Empty or whitespace-only lyrics show the no_lyrics string instead, as
                        // does a file with no tag.
                        if (!lyricsContent.trim().equals("")) {
                            if (tag.toString().contains("\"Korean\"")) {
                                String newString = new String(lyricsContent);
                                binding.lyricsText.setText(newString);
                            } else {
                                binding.lyricsText.setText(lyricsContent);
                            }
                        } else {
                            binding.lyricsText.setText(getString(R.string.no_lyrics));
                        }
                    } else {
                        binding.lyricsText.setText(getString(R.string.no_lyrics));
                    }
                }

                // Art is looked up by the album id carried in the duration field; a null or empty
                // path collapses the app bar instead of loading an image.
                String albumArtPath = CommonAppMgr.getAlbumArtPath(albumId, this);
                if (albumArtPath != null && !albumArtPath.equals("")) {
                    File imgFile = new File(albumArtPath);

                    // getUriForFile uses the package name as the provider authority and throws
                    // IllegalArgumentException unless a FileProvider with that authority covers
                    // the file.
                    Uri uri = FileProvider.getUriForFile(this, getPackageName(), imgFile);

                    RequestCreator request = Picasso.with(this).load(uri);

                    // fit scales the image to the view's size, which Picasso requires before
                    // centerCrop can fill the view and crop the overflow.
                    request.fit();
                    request.centerCrop();

                    request.into(binding.albumArtView);
                } else {
                    //Collapsing with no photo
                    binding.appBar.setExpanded(false);
                }
            } catch (Exception e) {
                // A failure only prints the stack trace; whatever was set on screen before it
                // stays.
                e.printStackTrace();
            }
        }
    }

    /**
     * The duration string, held in lyrics, becomes the seek bar maximum. A non-numeric value or
     * one above 2147483647 throws NumberFormatException. Without a track the maximum stays as it is.
     */
    private void setSeekBarMax(Track track) {
        if (track != null)
            binding.progressBar.setMax(Integer.parseInt(track.getLyrics()));
    }

    @Override
    public void onTrackChanged(Track track, boolean isPlaying) {
        if (binding.progressBar != null && track != null) {
            // The maximum is set before the position because the bar clamps progress to its
            // maximum; with a new maximum of 180000, a position of 5000 is kept as is.
            binding.progressBar.setMax(Integer.parseInt(track.getLyrics()));
            binding.progressBar.setProgress(playerService.getPosition());
        }
    }

    @Override
    public void onProgress(int progress) {
        if (binding.progressBar != null) {
            binding.progressBar.setProgress(progress);
        }
    }

    @Override
    public void onPlaylistChanged() {
        // Redraws from the service's current track, since the playlist change may have replaced
        // it; a null track leaves the screen as it was.
        Track track = playerService.getCurrentTrack();
        showMusicInfo(track);
        setSeekBarMax(track);
    }
}

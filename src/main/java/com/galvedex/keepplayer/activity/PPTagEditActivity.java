/*
 * Lets the user view and rewrite the tags of one track's audio file with jaudiotagger. onCreate
 * takes the track at select_position from the music_items list, uses its artist field as the file
 * path and fills the form through loadTags. The save button writes the form back into the file's
 * ID3v2.4 tag, converting text for a Korean device language, and then asks the media scanner to
 * rescan the file. Read and write errors are printed to the log and are not shown to the user.
 */
package com.galvedex.keepplayer.activity;

import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.galvedex.keepplayer.R;
import com.galvedex.keepplayer.binding.TagEditBinding;
import com.galvedex.keepplayer.model.Track;
import com.galvedex.keepplayer.util.LogHelper;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.id3.AbstractID3v2Tag;
import org.jaudiotagger.tag.id3.ID3v24Tag;

import java.io.File;
import java.util.ArrayList;

public class PPTagEditActivity extends AppCompatActivity
		implements View.OnClickListener {
	private TagEditBinding binding;
	ArrayList<Track> musicItems;
	Track currentMusic;
	private String filePath;
	/**
	 * Shared by loadTags and onClick, which move text between the two charsets through this pair.
	 */
	public static String ID3_CHARSET = "ISO-8859-1";
	public static String KOREAN_CHARSET = "EUC-KR";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_pp_tag_edit);
		musicItems = (ArrayList<Track>) getIntent()
				.getSerializableExtra("music_items");
		// Defaults to 0; an index outside musicItems throws here.
		int position = getIntent().getIntExtra("select_position", 0);
		currentMusic = musicItems.get(position);
		// The list loaders put the file path in the track's artist field, so the path is read from
		// there.
		filePath = currentMusic.getArtist();
		bindListeners();
		setupToolbar();
		loadTags();
	}

	private void setupToolbar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.menu_title_tag_edit));
		toolbar.setNavigationOnClickListener(new TagEditCloseClickListener(this));
	}

	private void bindListeners() {
		binding.saveButton.setOnClickListener(this);
	}

	private void loadTags() {
		// With no path the form stays empty.
		if (filePath != null) {
			try {
				Tag tag = AudioFileIO.read(new File(filePath)).getTag();
				String sTitle = tag.getFirst(FieldKey.TITLE);
				String sArtist = tag.getFirst(FieldKey.ARTIST);
				String sAlbum = tag.getFirst(FieldKey.ALBUM);
				String sTrack = tag.getFirst(FieldKey.TRACK);
				String sYear = tag.getFirst(FieldKey.YEAR);
				String sGenre = tag.getFirst(FieldKey.GENRE);
				String sLyrics = tag.getFirst(FieldKey.LYRICS);
				// tags marked Korean hold EUC-KR bytes stored as ISO-8859-1 text
				if (tag.toString().contains("\"Korean\"")) {
					// The marker is searched for in the whole tag text, where onClick puts it as
					// the language field. getBytes with ISO-8859-1 turns each character below 256
					// back into one byte, and EUC-KR then reads pairs of bytes as Hangul, so two
					// stored characters become one syllable.
					String encodedTitle = new String(sTitle.getBytes(ID3_CHARSET), KOREAN_CHARSET);
					String encodedArtist = new String(sArtist.getBytes(ID3_CHARSET), KOREAN_CHARSET);
					String encodedAlbum = new String(sAlbum.getBytes(ID3_CHARSET), KOREAN_CHARSET);
					String encodedTrack = new String(sTrack.getBytes(ID3_CHARSET), KOREAN_CHARSET);
					String encodedYear = new String(sYear.getBytes(ID3_CHARSET), KOREAN_CHARSET);
					String encodedGenre = new String(sGenre.getBytes(ID3_CHARSET), KOREAN_CHARSET);
					// Lyrics are not converted here, and onClick also writes them unconverted, so
					// both directions agree.
					String encodedLyrics = new String(sLyrics);
					binding.titleField.setText(encodedTitle);
					binding.artistField.setText(encodedArtist);
					binding.albumField.setText(encodedAlbum);
					binding.trackField.setText(encodedTrack);
					binding.yearField.setText(encodedYear);
					binding.genreField.setText(encodedGenre);
					binding.lyricsField.setText(encodedLyrics);
					LogHelper.log("test", "encTitle : " + encodedTitle);
					LogHelper.log("test", "encArtist : " + encodedArtist);
					LogHelper.log("test", "encAlbum : " + encodedAlbum);
					LogHelper.log("test", "encTrack : " + encodedTrack);
					LogHelper.log("test", "encYear : " + encodedYear);
					LogHelper.log("test", "encGenre : " + encodedGenre);
					LogHelper.log("test", "encLyrics : " + encodedLyrics);
					LogHelper.log("test", "===========================");
				} else {
					binding.titleField.setText(sTitle);
					binding.artistField.setText(sArtist);
					binding.albumField.setText(sAlbum);
					binding.trackField.setText(sTrack);
					binding.yearField.setText(sYear);
					binding.genreField.setText(sGenre);
					binding.lyricsField.setText(sLyrics);
				}
				LogHelper.log("test", "title : " + sTitle);
				LogHelper.log("test", "artist : " + sArtist);
				LogHelper.log("test", "album : " + sAlbum);
				LogHelper.log("test", "track : " + sTrack);
				LogHelper.log("test", "year : " + sYear);
				LogHelper.log("test", "genre : " + sGenre);
				LogHelper.log("test", "lyrics : " + sLyrics);
				LogHelper.log("test", "===========================");
			} catch (Exception e) {
				// A read error, such as an unreadable file, is printed and leaves the form as
				// filled so far.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_save_tag) {
			if (filePath != null) {
				// All fields except the lyrics are trimmed, so the lyrics keep their leading and
				// trailing blank lines and spacing.
				String title = binding.titleField.getText().toString().trim();
				String artist = binding.artistField.getText().toString().trim();
				String album = binding.albumField.getText().toString().trim();
				String track = binding.trackField.getText().toString().trim();
				String year = binding.yearField.getText().toString().trim();
				String genre = binding.genreField.getText().toString().trim();
				String lyrics = binding.lyricsField.getText().toString();
				// The conversion follows the device language, not the file: only "ko" selects it.
				String language = getApplicationContext().getResources()
						.getConfiguration().locale.getLanguage();
				boolean korean = language.toLowerCase().equals("ko");
				try {
					File file = new File(filePath);
					// A file that jaudiotagger does not read as MP3 fails this cast and lands in
					// the catch.
					MP3File audioFile = (MP3File) AudioFileIO.read(file);
					// The file's own tag is edited, so fields the form lacks (cover art and the
					// rest) are kept.
					AbstractID3v2Tag tag = audioFile.hasID3v2Tag() ? audioFile.getID3v2TagAsv24() : new ID3v24Tag();
					// On a Korean-locale device this is the reverse of loadTags: each EUC-KR byte is
					// stored as one ISO-8859-1 character. Elsewhere the text is stored as typed.
					tag.setField(FieldKey.TITLE, korean ? new String(title.getBytes(KOREAN_CHARSET), ID3_CHARSET) : title);
					tag.setField(FieldKey.ARTIST, korean ? new String(artist.getBytes(KOREAN_CHARSET), ID3_CHARSET) : artist);
					tag.setField(FieldKey.ALBUM, korean ? new String(album.getBytes(KOREAN_CHARSET), ID3_CHARSET) : album);
					tag.setField(FieldKey.TRACK, korean ? new String(track.getBytes(KOREAN_CHARSET), ID3_CHARSET) : track);
					tag.setField(FieldKey.YEAR, korean ? new String(year.getBytes(KOREAN_CHARSET), ID3_CHARSET) : year);
					tag.setField(FieldKey.GENRE, korean ? new String(genre.getBytes(KOREAN_CHARSET), ID3_CHARSET) : genre);
					// The "Korean" marker goes with the converted text, so loadTags converts it
					// back; a marker left from an earlier save is dropped with plain text.
					if (korean)
						tag.setField(FieldKey.LANGUAGE, "Korean");
					else if (tag.getFirst(FieldKey.LANGUAGE).equals("Korean"))
						tag.deleteField(FieldKey.LANGUAGE);
					tag.setField(FieldKey.LYRICS, lyrics);
					audioFile.setTag(tag);
					AudioFileIO.write(audioFile);
					// The rescan lets MediaStore pick up the new tags; the listener gets the
					// unconverted title and artist.
					MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null,
							new TagEditScanCompletedListener(this, title, artist));
				} catch (Exception e) {
					// Any failure is only printed, and then no scan is requested while the form
					// keeps its text.
					e.printStackTrace();
				}
			}
		}
	}

}

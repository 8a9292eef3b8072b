/*
 * Central table of fixed strings and one number shared across the app: remote endpoint URLs,
 * action keys for notification and player commands, a French no-connection message, the field
 * names of the stored User record, and the keys of a song entry. Several URLs are only prefixes
 * that callers must complete before use.
 */
package com.dalnovan.pwfm.global;

public class Constant {

	//Api Urls
	public final static String EVENTSAPI="http://www.station.example/events.php";
	public final static String LASTTRACKLISTAPI="https://www.radioking.com/widgets/api/v1/radio/3616/track/ckoi?limit=10";
	public final static String CURRENTTRACKAPI="https://www.radioking.com/widgets/currenttrack.php?radio=3616&format=json";
	/**
	 * Ends with "mail=", so the caller appends the email address to build the full request.
	 */
	public final static String PARTICIPERAPI="http://www.station.example/participer.php?mail=";
	/**
	 * Same pattern as PARTICIPERAPI: the email is appended directly after the trailing "mail=".
	 */
	public final static String FETCHPARTICIPERAPI="http://station.example/fetchParticipant.php?mail=";
	public final static String CURRENTTRACKAUDIOAPI="https://www.radioking.com/play/pwfm-provocative-wave-for-music";
	/**
	 * Ends with a slash, so it works as a base that a cover file name is appended to.
	 */
	public final static String COVERHEADAPI="https://d1taocs3kfk7z6.cloudfront.net/track/cover/";
	public final static String MAILAPI="http://www.station.example/mail.php";
	/**
	 * Embedded SoundCloud player URL: the account address is percent-encoded inside the url
	 * parameter, and the remaining flags turn the player's sharing, buying, download and comment
	 * options on or off.
	 */
	public static final String PODCASTAPI="https://w.soundcloud.com/player/?url=https%3A//api.soundcloud.com/users/195086812&liking=false&sharing=false&show_artwork=true&buying=false&hide_related=false&download=false&show_user=true&show_comments=false";
	public static final String SOUNDCLOUDAPI="https://soundcloud.com/pwfm";
	
	//Notification
	public static final String SHOWMESSAGE="showmessage";
	
	public static final String VOLUMEUP="volumeup";
	public static final String VOLUMEDOWN="volumedown";
	
	public static final String NOTIFICATION_STOPRADIO="stopradio";
	public static final String NOTIFICATION_MUTEVOLUME="mutevolume";
	public static final String NOTIFICATION_VOLUMESTART="volumestart";
	public static final String NOTIFICATION_MAXVOLUME="maxvolume";
	public static final String NOTIFICATION_STOPPODCAST="stoppodcast";
	/**
	 * Unlike the neighbouring keys this value contains a space and mixed case, so any matching
	 * must use the exact string.
	 */
	public static final String RESETCURRENTUI="reset CurrentTractUI";
	
	public static final String PAUSERADIO="pauseradio";
	public static final String PAUSEPODCAST="pausepodcast";
	
	//Error Messages 
	public static final String INTERNETERROR="Votre téléphone n’est pas connecté à Internet.";
	
	//Parse
	//Classe User
	public static final String FUSER_PATH="User";
	public static final String FUSER_EMAIL="email";
	public static final String FUSER_MYFAVORITE="myfavoriteAr";
	public static final String FUSER_PASSWORD="password";
	public static final String FUSER_FULLNAME="fullname";
	public static final String FUSER_OBJECTID="objectId";
	public static final String FUSER_UPDATEDAT="updatedAt";
	public static final String FUSER_CREATEDAT="createdAt";
	public static final String FUSER_PICTURE="picture";
	
	//Song Object
	public final static String SONG_COVER="cover";
	public final static String SONG_TITLE="title";
	public final static String SONG_ARTIST="artist";
	public final static String SONG_FAVORDATE="songfavordate";
	public final static String SONG_START="start";
	public final static String SONG_END="end";
	
	/**
	 * Matches the limit=10 query parameter in LASTTRACKLISTAPI.
	 */
	public final static int LIMITSONGS=10;
}

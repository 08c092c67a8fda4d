/*
 * Runs one background feed refresh each time it is started, and posts a notification with the
 * newest headline. onStartCommand checks for a connected network, then picks one of four AsyncTask
 * classes at random and executes it; with no network it stops at once. Each task downloads and
 * parses its feed on a worker thread, then on the main thread stops the service, stores the feed
 * to a file, reads it back, and puts the first item's title into the shared title field. That
 * title fills a notification that opens MainActivity with the feed's FRAG number, all four under
 * one notification id.
 */
package com.weltelin.hollanigeria;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;

import com.weltelin.hollanigeria.FeedFour.parser.DOMParser;
import com.weltelin.hollanigeria.FeedFour.parser.RSSFeed;
import com.weltelin.hollanigeria.FeedFour.parser.RSSUtil;
import com.weltelin.hollanigeria.FeedFour.util.WriteObjectFile;

import java.util.Random;

public class Myservices extends Service {
	/**
	 * Shared by all refresh tasks; a task whose feed fails posts no notification.
	 */
	String title;
	/**
	 * Application context taken in onStartCommand and handed to whichever task starts, which uses
	 * it for its WriteObjectFile calls.
	 */
	Context ctx;

	/**
	 * Returns null, so the service cannot be bound; it runs only through startService, as
	 * AlarmReceiver starts it.
	 */
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Called on each start request, such as each AlarmReceiver broadcast, and launches at most one
	 * refresh task per call.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public int onStartCommand(Intent intent,int flags,int startId){
		ConnectivityManager conMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		ctx=this.getApplicationContext();
		// Needs an active network that reports both connected and available; getActiveNetworkInfo
		// is queried anew for each check, and a null result fails the first test before the others
		// run.
		if(conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isConnected() && conMgr.getActiveNetworkInfo().isAvailable()){
			Random rand = new Random();
			// nextInt(5) yields 0 to 4; 0 and 4 both start feed one, so it runs two times in five
			// and feeds two to four once in five each.
			int backG=rand.nextInt(5);
			if(backG==0){
				RefreshRSSFeedOne refreshOne=new RefreshRSSFeedOne(ctx);
				refreshOne.execute();
			}else if(backG==1){
				RefreshRSSFeedTwo refreshTwo=new RefreshRSSFeedTwo(ctx);
				refreshTwo.execute();
			}else if(backG==2){
				RefreshRSSFeedThree refreshThree=new RefreshRSSFeedThree(ctx);
				refreshThree.execute();
			}else if(backG==3){
				RefreshRSSFeedFour refreshFour=new RefreshRSSFeedFour(ctx);
				refreshFour.execute();
			}else if(backG==4){
				RefreshRSSFeedOne refreshOne=new RefreshRSSFeedOne(ctx);
				refreshOne.execute();
			}else if(backG==5){
				RefreshRSSFeedFour refreshFour=new RefreshRSSFeedFour(ctx);
				refreshFour.execute();
			}
		}else
			stopSelf();

		// Returns at once; the fetch goes on in the AsyncTask started above, which stops the service.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	/**
	 * Refreshes the first feed; it and the other three tasks share one layout and differ in URL,
	 * parser package, notification title and FRAG value.
	 */
	public class RefreshRSSFeedOne extends AsyncTask<Void, Void, Void> {
		private Context context;
		private com.weltelin.hollanigeria.FeedOne.parser.RSSFeed feedOne;
		private String RSSFEEDURL;

		public RefreshRSSFeedOne(Context c) {
			context = c;
			RSSFEEDURL="http://www.36ng.com.ng/feed";
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on the AsyncTask worker thread, so the network fetch and XML parse stay off the
			// main thread; the result is held in feedOne for onPostExecute.
			com.weltelin.hollanigeria.FeedOne.parser.DOMParser myParser = new com.weltelin.hollanigeria.FeedOne.parser.DOMParser();
			feedOne = myParser.parseXML(RSSFEEDURL);
			return null;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Stopping comes first so that the early return below still ends the service; the rest
			// of this method keeps using the service's context on the main thread.
			stopSelf();
			// Any failure here, such as a null feed, no items or a file error, posts no
			// notification; a feed without items throws before it is stored.
			try{
				// The returned title is discarded; the call is there only for the exception it may
				// throw.
				feedOne.getItem(0).getTitle();
				com.weltelin.hollanigeria.FeedOne.util.WriteObjectFile wo = new com.weltelin.hollanigeria.FeedOne.util.WriteObjectFile(context);
				// Stores the parsed feed in a file named by this feed's RSSUtil.getFeedName.
				wo.writeObject(feedOne, com.weltelin.hollanigeria.FeedOne.parser.RSSUtil.getFeedName());
				// Reads the stored copy back by the same name and uses it from here on, so the
				// title shown comes from what the file holds.
				feedOne = (com.weltelin.hollanigeria.FeedOne.parser.RSSFeed) new com.weltelin.hollanigeria.FeedOne.util.WriteObjectFile(context).readObject(com.weltelin.hollanigeria.FeedOne.parser.RSSUtil.getFeedName());
				// Sets the title field shared with the other tasks; the builder below reads it
				// right after, still on the main thread.
				title=feedOne.getItem(0).getTitle();
			}catch(Exception e){return;}

			/*
			 * Displaying notification.
			 */
			NotificationCompat.Builder mBuilder =
					new NotificationCompat.Builder(getBaseContext());
			mBuilder.setSmallIcon(R.drawable.notif);
			mBuilder.setContentTitle("Holla NG | News36");
			mBuilder.setContentText(title);
			mBuilder.setPriority(Notification.PRIORITY_HIGH);
			mBuilder.setColor(getResources().getColor(R.color.colorAccent));
			// Tapping the notification removes it.
			mBuilder.setAutoCancel(true);

			Intent resultIntent = new Intent(Myservices.this, MainActivity.class);
			// FRAG is 1 here; the other tasks put 2, 3 and 4, so MainActivity receives the number
			// of the feed that posted.
			resultIntent.putExtra("FRAG",1);

			TaskStackBuilder stackBuilder = TaskStackBuilder.create(getBaseContext());
			// Adds the parent activities declared for MainActivity in the manifest ahead of it, so
			// back from the opened screen follows that chain.
			stackBuilder.addParentStack(MainActivity.class);
			stackBuilder.addNextIntent(resultIntent);
			// All four tasks ask with request code 0 for the same MainActivity intent, so they
			// share one PendingIntent, and FLAG_UPDATE_CURRENT replaces its FRAG extra with this
			// task's value.
			PendingIntent resultPendingIntent =
					stackBuilder.getPendingIntent(
							0,
							PendingIntent.FLAG_UPDATE_CURRENT
					);
			mBuilder.setContentIntent(resultPendingIntent);
			NotificationManager mNotificationManager =
					(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Every task posts under id 1001, so a new headline replaces the one still shown
			// instead of adding another.
			int mId=1001;
			mNotificationManager.notify(mId, mBuilder.build());
		}
	}

	/**
	 * Refreshes the second feed the same way as RefreshRSSFeedOne, with its own FeedTwo parser and
	 * file classes and FRAG 2.
	 */
	public class RefreshRSSFeedTwo extends AsyncTask<Void, Void, Void> {
		private Context context;
		private com.weltelin.hollanigeria.FeedTwo.parser.RSSFeed feedTwo;
		private ProgressDialog refreshDialog;
		private String RSSFEEDURL;

		public RefreshRSSFeedTwo(Context c) {
			context = c;
			RSSFEEDURL="http://www.zikoko.com/feed";
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {
			com.weltelin.hollanigeria.FeedTwo.parser.DOMParser myParser = new com.weltelin.hollanigeria.FeedTwo.parser.DOMParser();
			feedTwo = myParser.parseXML(RSSFEEDURL);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			stopSelf();
			try{
				feedTwo.getItem(0).getTitle();
				com.weltelin.hollanigeria.FeedTwo.util.WriteObjectFile wo = new com.weltelin.hollanigeria.FeedTwo.util.WriteObjectFile(context);
				wo.writeObject(feedTwo, com.weltelin.hollanigeria.FeedTwo.parser.RSSUtil.getFeedName());
				feedTwo = (com.weltelin.hollanigeria.FeedTwo.parser.RSSFeed) new com.weltelin.hollanigeria.FeedTwo.util.WriteObjectFile(context).readObject(com.weltelin.hollanigeria.FeedTwo.parser.RSSUtil.getFeedName());
				// Title is set only after the read-back succeeds; on any earlier failure the field
				// keeps the value from a previous task, but the return skips the notification
				// anyway.
				title=feedTwo.getItem(0).getTitle();
			}catch(Exception e){return;}

			/*
			 * Displaying notification.
			 */
			NotificationCompat.Builder mBuilder =
					new NotificationCompat.Builder(getBaseContext());
			mBuilder.setSmallIcon(R.drawable.notif);
			mBuilder.setContentTitle("Holla NG | ZIKOKO");
			mBuilder.setContentText(title);
			mBuilder.setPriority(Notification.PRIORITY_HIGH);
			mBuilder.setColor(getResources().getColor(R.color.colorAccent));
			mBuilder.setAutoCancel(true);

			Intent resultIntent = new Intent(Myservices.this, MainActivity.class);
			resultIntent.putExtra("FRAG",2);

			TaskStackBuilder stackBuilder = TaskStackBuilder.create(getBaseContext());
			stackBuilder.addParentStack(MainActivity.class);
			stackBuilder.addNextIntent(resultIntent);
			PendingIntent resultPendingIntent =
					stackBuilder.getPendingIntent(
							0,
							PendingIntent.FLAG_UPDATE_CURRENT
					);
			mBuilder.setContentIntent(resultPendingIntent);
			NotificationManager mNotificationManager =
					(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			int mId=1001;
			mNotificationManager.notify(mId, mBuilder.build());
		}
	}

	/**
	 * Refreshes the third feed with the FeedThree classes; its notification title and FRAG 3 set
	 * it apart.
	 */
	public class RefreshRSSFeedThree extends AsyncTask<Void, Void, Void> {
		private Context context;
		private com.weltelin.hollanigeria.FeedThree.parser.RSSFeed feedThree;
		private ProgressDialog refreshDialog;
		private String RSSFEEDURL;

		public RefreshRSSFeedThree(Context c) {
			context = c;
			RSSFEEDURL="http://www.squawka.com/news/feed";
		}

		@Override
		protected Void doInBackground(Void... params) {
			com.weltelin.hollanigeria.FeedThree.parser.DOMParser myParser = new com.weltelin.hollanigeria.FeedThree.parser.DOMParser();
			// Blocking call on the worker thread; onPostExecute does not run until it returns.
			feedThree = myParser.parseXML(RSSFEEDURL);
			return null;
		}

		@Override
		protected void onPreExecute() {


		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			stopSelf();
			try{
				feedThree.getItem(0).getTitle();
				com.weltelin.hollanigeria.FeedThree.util.WriteObjectFile wo = new com.weltelin.hollanigeria.FeedThree.util.WriteObjectFile(context);
				wo.writeObject(feedThree, com.weltelin.hollanigeria.FeedThree.parser.RSSUtil.getFeedName());
				feedThree = (com.weltelin.hollanigeria.FeedThree.parser.RSSFeed) new com.weltelin.hollanigeria.FeedThree.util.WriteObjectFile(context).readObject(com.weltelin.hollanigeria.FeedThree.parser.RSSUtil.getFeedName());
				title=feedThree.getItem(0).getTitle();
			}catch(Exception e){return;}

			/*
			 * Displaying notification.
			 */
			NotificationCompat.Builder mBuilder =
					new NotificationCompat.Builder(getBaseContext());
			mBuilder.setSmallIcon(R.drawable.notif);
			mBuilder.setContentTitle("Holla NG | Sports");
			mBuilder.setContentText(title);
			mBuilder.setPriority(Notification.PRIORITY_HIGH);
			mBuilder.setColor(getResources().getColor(R.color.colorAccent));
			mBuilder.setAutoCancel(true);

			Intent resultIntent = new Intent(Myservices.this, MainActivity.class);
			resultIntent.putExtra("FRAG",3);

			TaskStackBuilder stackBuilder = TaskStackBuilder.create(getBaseContext());
			stackBuilder.addParentStack(MainActivity.class);
			stackBuilder.addNextIntent(resultIntent);
			PendingIntent resultPendingIntent =
					stackBuilder.getPendingIntent(
							0,
							PendingIntent.FLAG_UPDATE_CURRENT
					);
			mBuilder.setContentIntent(resultPendingIntent);
			NotificationManager mNotificationManager =
					(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			int mId=1001;
			mNotificationManager.notify(mId, mBuilder.build());
		}
	}

	/**
	 * Refreshes the fourth feed; unlike the other tasks it names its parser, feed and
	 * WriteObjectFile types without a package, since the FeedFour ones are imported above.
	 */
	public class RefreshRSSFeedFour extends AsyncTask<Void, Void, Void> {
		private Context context;
		private RSSFeed feedFour;
		private ProgressDialog refreshDialog;
		private String RSSFEEDURL;

		public RefreshRSSFeedFour(Context c) {
			context = c;
			RSSFEEDURL="http://www.gossipmill.com/feed/";
		}

		@Override
		protected Void doInBackground(Void... params) {
			DOMParser myParser = new DOMParser();
			feedFour = myParser.parseXML(RSSFEEDURL);
			return null;
		}

		@Override
		protected void onPreExecute() {


		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			stopSelf();
			try{
				feedFour.getItem(0).getTitle();
				WriteObjectFile wo = new WriteObjectFile(context);
				wo.writeObject(feedFour, RSSUtil.getFeedName());
				feedFour = (RSSFeed) new WriteObjectFile(context).readObject(RSSUtil.getFeedName());
				title=feedFour.getItem(0).getTitle();
			}catch(Exception e){return;}

			/*
			 * Displaying notification.
			 */
			NotificationCompat.Builder mBuilder =
					new NotificationCompat.Builder(getBaseContext());
			mBuilder.setSmallIcon(R.drawable.notif);
			mBuilder.setContentTitle("Holla NG | Gossip");
			mBuilder.setContentText(title);
			mBuilder.setPriority(Notification.PRIORITY_HIGH);
			mBuilder.setColor(getResources().getColor(R.color.colorAccent));
			mBuilder.setAutoCancel(true);

			Intent resultIntent = new Intent(Myservices.this, MainActivity.class);
			resultIntent.putExtra("FRAG",4);

			TaskStackBuilder stackBuilder = TaskStackBuilder.create(getBaseContext());
			stackBuilder.addParentStack(MainActivity.class);
			stackBuilder.addNextIntent(resultIntent);
			PendingIntent resultPendingIntent =
					stackBuilder.getPendingIntent(
							0,
							PendingIntent.FLAG_UPDATE_CURRENT
					);
			mBuilder.setContentIntent(resultPendingIntent);
			NotificationManager mNotificationManager =
					(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			int mId=1001;
			// Posted through the service's notification manager while the service is stopping; the
			// notification stays after the service ends, until tapped, dismissed or replaced under
			// id 1001.
			mNotificationManager.notify(mId, mBuilder.build());
		}
	}

}

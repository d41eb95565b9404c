/*
 * Covers ActivityMoreGames as it loads its list from the local games server. Data lines of the
 * form game.N.field become rows. A missing network, an error page and a refused connection each
 * show a message with a retry button. Replies arrive off the main thread, so results are polled
 * with await.
 */
package com.fendano.fruitspitcurematch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import com.sun.net.httpserver.HttpServer;
import java.nio.file.Path;
import org.junit.Test;

public class MoreGamesTest extends AppCase {

  @Test
  public void moreGamesListsTheServersGamesAndATapOpensOne() throws Exception {
    // Two games, numbered 1 and 2, each with a name, description, url and image.
    server("game.1.name=Veggie Memory", "game.1.description=Find the pairs.", "game.1.url=http://games.example/veggie", "game.1.image=v",
        "game.2.name=Animal Twins", "game.2.description=Match the animals.", "game.2.url=http://games.example/animals", "game.2.image=a");
    ActivityMoreGames more = launch(ActivityMoreGames.class);
    ListView list = more.findViewById(R.id.list);
    await(() -> list.getAdapter().getCount() == 2);
    // Once games load, the waiting layout is hidden.
    assertEquals(View.GONE, more.findViewById(R.id.waitLayout).getVisibility());
    // A null convertView makes the adapter inflate row 1 fresh.
    View row = list.getAdapter().getView(1, null, list);
    assertEquals("Animal Twins", text(row.findViewById(android.R.id.text1)));
    assertEquals("Match the animals.", text(row.findViewById(android.R.id.text2)));
    // Tapping row 1 opens that game's url with ACTION_VIEW.
    list.performItemClick(row, 1, 1);
    Intent open = startedBy(more);
    assertEquals(Intent.ACTION_VIEW, open.getAction());
    assertEquals("http://games.example/animals", open.getDataString());
  }

  @Test
  public void offlineSaysSoAndOffersRetry() {
    ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no active network the screen shows the offline message and the retry button, without
    // making a request.
    shadowOf(cm).setActiveNetworkInfo(null);
    ActivityMoreGames more = launch(ActivityMoreGames.class);
    assertEquals("No internet connection", text(more.findViewById(R.id.message)));
    assertEquals(View.VISIBLE, more.findViewById(R.id.reTryBtn).getVisibility());
    assertEquals(View.VISIBLE, more.findViewById(R.id.waitLayout).getVisibility());
  }

  @Test
  public void anErrorPageSaysSoAndOffersRetry() throws Exception {
    server();
    // Appending /gone makes the request hit a path that serves an error page instead of data.
    System.setProperty("games.server", System.getProperty("games.server") + "/gone");
    ActivityMoreGames more = launch(ActivityMoreGames.class);
    View retry = more.findViewById(R.id.reTryBtn);
    await(() -> retry.getVisibility() == View.VISIBLE);
    assertEquals("Something went wrong!", text(more.findViewById(R.id.message)));
    assertEquals(View.VISIBLE, more.findViewById(R.id.waitLayout).getVisibility());
  }

  @Test
  public void aFailedRequestSaysSoAndRetryLoadsOnceTheServerRuns() throws Exception {
    // Stopping a freshly started server leaves a port nothing listens on, so the first request
    // fails. Serving DATA on that same port lets retry load it, and the test expects DATA to hold
    // three games.
    HttpServer stopped = server();
    int port = stopped.getAddress().getPort();
    stopped.stop(0);
    ActivityMoreGames more = launch(ActivityMoreGames.class);
    View retry = more.findViewById(R.id.reTryBtn);
    await(() -> retry.getVisibility() == View.VISIBLE);
    assertEquals("Something went wrong!", text(more.findViewById(R.id.message)));
    serve(port, Path.of(DATA));
    retry.performClick();
    ListView list = more.findViewById(R.id.list);
    await(() -> list.getAdapter().getCount() == 3);
    assertEquals(View.GONE, retry.getVisibility());
  }
}

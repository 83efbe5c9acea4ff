/*
 * Parses an XML reply into a NewspaperRadio for the cid, issue date and service given at
 * construction; as an Rx Function it can map a reply inside a stream. android.sax listeners on the
 * response/radio/track path add one track per element, with the element's text as its title and
 * its seconds attribute as its length.
 */
package mapping;

import android.sax.Element;
import android.sax.RootElement;

import com.evsanor.pressreader.android.core.Service;

import java.io.StringReader;
import java.util.Date;

import javax.xml.parsers.SAXParserFactory;

import app.radio.RadioFetcher;
import content.NewspaperRadio;
import io.reactivex.functions.Function;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** Reads a get-newspaper-radio reply: {@code <radio><track seconds="n">title</track>…</radio>}. */
public final class RadioResponseParser implements Function<String, NewspaperRadio> {
    private final String cid;
    private final Date issueDate;
    public final RadioFetcher fetcher;
    private final Service service;

    public RadioResponseParser(String cid, Date issueDate, RadioFetcher fetcher, Service service) {
        this.cid = cid;
        this.issueDate = issueDate;
        this.fetcher = fetcher;
        this.service = service;
    }

    @Override
    public NewspaperRadio apply(String reply) throws Exception {
        NewspaperRadio radio = new NewspaperRadio(cid, issueDate, service);
        RootElement root = new RootElement("response");
        Element track = root.getChild("radio").getChild("track");
        // A one-slot array, because a lambda cannot assign a local; the start listener stores
        // seconds before the end-text listener reads it, so <track seconds="95">Intro</track> adds
        // Track("Intro", 95).
        int[] seconds = new int[1];
        track.setStartElementListener(a -> seconds[0] = Integer.parseInt(a.getValue("seconds")));
        track.setEndTextElementListener(title -> radio.tracks.add(new NewspaperRadio.Track(title, seconds[0])));
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(root.getContentHandler());
        reader.parse(new InputSource(new StringReader(reply)));
        return radio;
    }
}

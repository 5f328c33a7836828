/*
 * Drives XML data binding against a DOM document built in memory, with DomEventRegistrar turning
 * DOM mutations into binding updates. The tests cover three bindings: text widgets bound to an
 * attribute and to the element's text, both before and after rebinding; a list observable over
 * direct children of one name; and map observables over attributes of a set of elements. Changes
 * are made on both sides, in the widgets and in the DOM, and each is checked on the other side.
 */
package org.zenlevik.ui.databinding.xml;

import static org.junit.Assert.assertEquals;

import javax.xml.parsers.DocumentBuilderFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.set.WritableSet;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class XMLDataBindingProviderTest extends Fixtures.WithShell {

	/** @return a new element "zenlevik:item" with a name attribute, in a new document */
	private static Element element(String name) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		// createElement without a namespace keeps "zenlevik:item" whole as the node name, which is
		// the name that DomEventRegistrar compares with getNodeName.
		Element element = document.createElement("zenlevik:item");
		element.setAttribute("name", name);
		document.appendChild(element);
		return element;
	}

	@Test
	public void widgetsFollowAttributesAndTextAlsoAfterASecondBind() throws Exception {
		Element element = element("one");
		element.setTextContent("body");
		Text name = new Text(shell, SWT.BORDER);
		Text body = new Text(shell, SWT.BORDER);
		XMLDataBindingProvider provider = new XMLDataBindingProvider(new DomEventRegistrar());
		provider.addBinding(name, "name");
		// "#text" is the DOM node name of text nodes, so this widget follows the element's text
		// rather than an attribute.
		provider.addBinding(body, "#text");
		provider.bind(element);
		assertEquals("one", name.getText());
		assertEquals("body", body.getText());
		// Everything after this line runs on the rebound element, so updates in both directions
		// must still work once bind has been called twice on the same element.
		provider.bind(element);

		Fixtures.type(name, "two");
		Fixtures.type(body, "text");
		assertEquals("two", element.getAttribute("name"));
		assertEquals("text", element.getTextContent());
		// These DOM writes reach the widgets through DomEventRegistrar. setAttribute fires
		// DOMAttrModified, which becomes CHANGE, and setTextContent inserts a new text node, which
		// becomes CONTENT_CHANGED.
		element.setAttribute("name", "three");
		element.setTextContent("more");
		assertEquals("three", name.getText());
		assertEquals("more", body.getText());
		provider.dispose();
	}

	@Test
	public void disposingAListLeavesTheOtherObservablesListening() throws Exception {
		Element element = element("one");
		// a child's own child of the same name is no item
		element.appendChild(element.getOwnerDocument().createElement("zenlevik:child"))
				.appendChild(element.getOwnerDocument().createElement("zenlevik:child"));
		DomEventRegistrar registrar = new DomEventRegistrar();
		IObservableList kept = XMLObservables.observeList(registrar, element, "child");
		// Only the direct child counts: the nested element of the same name has a different
		// parent, so the size is 1.
		assertEquals(1, kept.size());
		// A second list on the same registrar, element and name is created and disposed at once.
		// kept must still hear the insertion below, so that dispose may only detach its own hooks.
		XMLObservables.observeList(registrar, element, "child").dispose();
		// This child goes directly under element, so DOMNodeInserted reports element as the
		// related node and kept grows to 2.
		element.appendChild(element.getOwnerDocument().createElement("zenlevik:child"));
		assertEquals(2, kept.size());
		kept.dispose();
	}

	@Test
	public void xmlMapsFollowAttributes() throws Exception {
		Element x = element("x");
		Element y = element("y");
		IObservableMap[] maps = XMLObservables.observeMaps(new DomEventRegistrar(), new WritableSet(List.of(x, y), null),
				List.of("name", "size"));
		// The maps follow the order of the attribute names: maps[0] is "name" and maps[1] is
		// "size". An absent attribute reads as the empty string that DOM getAttribute returns.
		assertEquals("x", maps[0].get(x));
		assertEquals("", maps[1].get(x));
		List<Object> names = new ArrayList<Object>();
		maps[0].addMapChangeListener(e -> names.addAll(e.diff.getChangedKeys()));
		y.setAttribute("name", "why");
		assertEquals("why", maps[0].get(y));
		// A single attribute change on y yields exactly one changed key, y, with nothing reported
		// for x.
		assertEquals(List.of(y), names);
		maps[1].put(x, 3);
		// The Integer 3 put into the map is written to the DOM as the string "3".
		assertEquals("3", x.getAttribute("size"));
	}
}

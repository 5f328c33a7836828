/*
 * Adapts DOM mutation events to XMLEventHandler calls. addListener builds one listener per
 * (handler, element, name) triple and adds it to the element for all three mutation types. It
 * records the four parts in hooks so that removeListener or dispose can later detach that same
 * listener object. Modifications of the watched attribute on the element become CHANGE. A subtree
 * modification of the element becomes REMOVE, but only for names starting with "zenlevik:". Text
 * inserted directly under the element becomes CONTENT_CHANGED, and inserted children whose node
 * name equals the watched name become ADD.
 */
package org.zenlevik.ui.databinding.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.events.MutationEvent;

/**
 * Turns DOM mutation events into handler calls: attribute changes, added text and children, and
 * a finished change of the element's children (reported as REMOVE, once the DOM holds it).
 */
public class DomEventRegistrar implements XMLEventRegistrar {

	/**
	 * The listener tests TYPES[0] and TYPES[2] by index, and any other type falls through to the
	 * insertion branches, so reordering this array changes which branch each event type reaches.
	 */
	private static final String[] TYPES = { "DOMAttrModified", "DOMNodeInserted", "DOMSubtreeModified" };

	/** handler, element, name, DOM listener */
	private final List<Object[]> hooks = new ArrayList<Object[]>();

	@Override
	public void addListener(XMLEventHandler handler, Element element, String name) {
		EventListener listener = event -> {
			MutationEvent m = (MutationEvent) event;
			Node node = (Node) m.getTarget();
			if (m.getType().equals(TYPES[0])) {
				// Mutation events bubble, so the target check stops attribute changes on
				// descendants from being reported as changes of this element.
				if (node == element && m.getAttrName().equals(name)) {
					handler.notifyChanged(element, XMLEventHandler.CHANGE, m.getRelatedNode(), m.getPrevValue(),
							m.getNewValue(), -1);
				}
			} else if (m.getType().equals(TYPES[2])) {
				// only list handlers listen by "zenlevik:" tag name
				if (node == element && name.startsWith("zenlevik:")) {
					handler.notifyChanged(element, XMLEventHandler.REMOVE, null, null, null, -1);
				}
			} else if (m.getRelatedNode() == element && node instanceof Text) {
				// For DOMNodeInserted the target is the new node and the related node is its
				// parent, so only nodes inserted directly under element pass; a text node's value
				// is sent as the new value.
				handler.notifyChanged(element, XMLEventHandler.CONTENT_CHANGED, node, null, node.getNodeValue(), -1);
			} else if (m.getRelatedNode() == element && node.getNodeName().equals(name)) {
				// An element child counts only when its node name equals name; for example, name
				// "zenlevik:child" matches an inserted zenlevik:child element. The node is passed
				// both as the item and as the new value.
				handler.notifyChanged(element, XMLEventHandler.ADD, node, null, node, -1);
			}
		};
		// One listener instance serves all three types, so unhook has to remove it once per type.
		for (String type : TYPES) {
			((EventTarget) element).addEventListener(type, listener, false);
		}
		hooks.add(new Object[] { handler, element, name, listener });
	}

	@Override
	public void removeListener(XMLEventHandler handler, Element element, String name) {
		// Iterates over a copy because unhook removes entries from hooks. Every matching entry is
		// detached, including duplicates from repeated addListener calls.
		for (Object[] hook : new ArrayList<Object[]>(hooks)) {
			// Handler and element are compared by identity, the name by equals.
			if (hook[0] == handler && hook[1] == element && hook[2].equals(name)) {
				unhook(hook);
			}
		}
	}

	@Override
	public void dispose() {
		for (Object[] hook : new ArrayList<Object[]>(hooks)) {
			unhook(hook);
		}
	}

	private void unhook(Object[] hook) {
		for (String type : TYPES) {
			((EventTarget) hook[1]).removeEventListener(type, (EventListener) hook[3], false);
		}
		// Arrays use identity equality, so this removes exactly this entry even when another entry
		// holds equal values.
		hooks.remove(hook);
	}
}

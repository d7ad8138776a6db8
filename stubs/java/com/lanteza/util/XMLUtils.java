// Stand-in for the streaming server's XML helpers, built on the JDK's DOM and XPath.
package com.lanteza.util;

import com.lanteza.wms.application.WMSProperties;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLUtils
{
	public static XPathFactory newXPathFactory()
	{
		return XPathFactory.newInstance();
	}

	// first child element with this tag name, or null
	public static Node getNodeByTagName(Element parent, String tagName)
	{
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
		{
			if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(tagName))
				return node;
		}
		return null;
	}

	public static String getNodeValue(Node node)
	{
		return node.getTextContent();
	}

	public static String getXMLPropertyStr(XPath xpath, String path, Element parent)
	{
		return getXMLPropertyStr(xpath, path, parent, null);
	}

	// text of the node the path selects from parent, or the default if it selects none
	public static String getXMLPropertyStr(XPath xpath, String path, Element parent, String defaultValue)
	{
		try
		{
			Node node = (Node)xpath.evaluate(path, parent, XPathConstants.NODE);
			return node == null ? defaultValue : node.getTextContent();
		}
		catch (XPathExpressionException e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	public static int getXMLPropertyInt(XPath xpath, String path, Element parent, int defaultValue)
	{
		String value = getXMLPropertyStr(xpath, path, parent, null);
		return value == null || value.trim().isEmpty() ? defaultValue : Integer.parseInt(value.trim());
	}

	public static boolean getXMLPropertyBool(XPath xpath, String path, Element parent, boolean defaultValue)
	{
		String value = getXMLPropertyStr(xpath, path, parent, null);
		return value == null || value.trim().isEmpty() ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	// each element the path selects holds one property as Name and Value children
	public static void loadConfigProperies(Element parent, String path, WMSProperties properties)
	{
		try
		{
			NodeList nodes = (NodeList)newXPathFactory().newXPath().evaluate(path, parent, XPathConstants.NODESET);
			for (int i = 0; i < nodes.getLength(); i++)
			{
				Element property = (Element)nodes.item(i);
				Node name = getNodeByTagName(property, "Name");
				Node value = getNodeByTagName(property, "Value");
				if (name != null && value != null)
					properties.setProperty(getNodeValue(name).trim(), getNodeValue(value).trim());
			}
		}
		catch (XPathExpressionException e)
		{
			throw new IllegalArgumentException(e);
		}
	}
}

<?xml version="1.0" encoding="UTF-8"?>
<!-- The built-in GraphQL schema: any request, with no types known. -->
<schema name="GenericGQLSchema">
  <scalar name="Int" type="#String"/>
  <scalar name="Float" type="#String"/>
  <scalar name="String" type="#String"/>
  <scalar name="Boolean" type="#String"/>
  <scalar name="ID" type="#String"/>

  <!-- Any selection: objects and fields of free names. -->
  <definition id="Object">
    <child name="object" id="Object" min="0" max="-1" nameFixed="false"/>
    <child name="field" id="#String" metaType="String" min="0" max="-1" nameFixed="false"/>
  </definition>
  <definition id="fragment">
    <child name="object" id="Object" min="0" max="-1" nameFixed="false"/>
    <child name="field" id="#String" metaType="String" min="0" max="-1" nameFixed="false"/>
  </definition>
  <definition id="Variables">
    <child name="variable" id="#String" metaType="String" min="0" max="-1" nameFixed="false"/>
  </definition>

  <definition id="queryDocument">
    <child name="query" id="Object" metaType="query" min="1" max="-1" nameFixed="false"/>
    <child name="fragment" id="fragment" min="0" max="-1" nameFixed="false"/>
    <child name="variables" id="Variables"/>
    <child name="operationName" id="#String" metaType="String"/>
  </definition>
  <definition id="mutationDocument">
    <child name="mutation" id="Object" metaType="mutation" min="1" max="-1" nameFixed="false"/>
    <child name="fragment" id="fragment" min="0" max="-1" nameFixed="false"/>
    <child name="variables" id="Variables"/>
    <child name="operationName" id="#String" metaType="String"/>
  </definition>
  <definition id="subscriptionDocument">
    <child name="subscription" id="Object" metaType="subscription" min="1" max="-1" nameFixed="false"/>
    <child name="fragment" id="fragment" min="0" max="-1" nameFixed="false"/>
    <child name="variables" id="Variables"/>
    <child name="operationName" id="#String" metaType="String"/>
  </definition>

  <root id="queryDocument"/>
  <root id="mutationDocument"/>
  <root id="subscriptionDocument"/>
</schema>

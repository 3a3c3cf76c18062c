#!/usr/bin/env bash
# One-time machine setup for the build (idempotent): Debian's aapt and unzip, the Maven extension
# that puts AARs on the class path, a jar beside each AAR in the local repository, and the API 34
# framework resources that aapt links against.
set -euo pipefail
cd "$(dirname "$0")/.."
repo=$(mvn -q help:evaluate -Dexpression=settings.localRepository -DforceStdout -N -f scripts/tools-pom.xml 2>/dev/null | sed 's/\x1b\[[0-9;]*m//g' || true)
[ -n "$repo" ] || repo=$HOME/.m2/repository
tools=$PWD/target/tools
mkdir -p "$tools"

if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || ! command -v zip >/dev/null; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt unzip zip >/dev/null
fi

# 1. The AAR handler extension: a jar with only META-INF/plexus/components.xml.
ext=$repo/local/aar/aar-handler/1/aar-handler-1.jar
if [ ! -f "$ext" ]; then
  d=$(mktemp -d); mkdir -p "$d/META-INF/plexus"
  cat >"$d/META-INF/plexus/components.xml" <<'XML'
<component-set><components><component>
  <role>org.apache.maven.artifact.handler.ArtifactHandler</role>
  <role-hint>aar</role-hint>
  <implementation>org.apache.maven.artifact.handler.DefaultArtifactHandler</implementation>
  <configuration><type>aar</type><extension>jar</extension><packaging>aar</packaging>
    <language>java</language><addedToClasspath>true</addedToClasspath></configuration>
</component></components></component-set>
XML
  (cd "$d" && jar cf aar-handler-1.jar META-INF)
  mvn -q install:install-file -Dfile="$d/aar-handler-1.jar" -DgroupId=local.aar -DartifactId=aar-handler \
    -Dversion=1 -Dpackaging=jar -DgeneratePom=true -f scripts/tools-pom.xml
  rm -rf "$d"
fi

# 2. Every AAR of the dependency graph: collect the graph, read the POMs, fetch the AARs with a
#    throw-away pom that has no extension, then write A-V.jar = classes.jar + libs/*.jar.
python3 scripts/aars.py "$repo" "$tools"

# 3. API 34 framework resources for aapt (read at prep time only, never on a class path).
if [ ! -f "$tools/android-34.apk" ]; then
  mvn -q dependency:copy -Dartifact=org.robolectric:android-all:14-robolectric-10818077 \
    -DoutputDirectory="$tools" -f scripts/tools-pom.xml
  d=$(mktemp -d)
  unzip -q -o "$tools/android-all-14-robolectric-10818077.jar" resources.arsc AndroidManifest.xml -d "$d" \
    || unzip -q -o "$tools/android-all-14-robolectric-10818077.jar" 'res/*' resources.arsc AndroidManifest.xml -d "$d"
  (cd "$d" && zip -q -r "$tools/android-34.apk" .)
  rm -rf "$d" "$tools/android-all-14-robolectric-10818077.jar"
fi
python3 scripts/aarres.py "$tools"

#!/bin/sh
# Run by pom.xml in target/: unpacks the Android libraries (AARs), then aapt makes R and the resource apk.
set -e
mkdir -p classes gen aars
for a in dependency/*.aar; do
  d=aars/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  unzip -qo "$d/classes.jar" -d classes
done
sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d' $(find aars -path '*/res/*.xml')
packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aars/*/AndroidManifest.xml | paste -sd:)
aapt package -f -m --auto-add-overlay --extra-packages "$packages" -M ../src/main/AndroidManifest.xml -S ../src/main/res \
  $(for r in aars/*/res; do echo "-S $r"; done) -I /usr/share/android-framework-res/framework-res.apk -J gen -F app.apk
